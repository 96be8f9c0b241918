/*
 * Starts MainActivity from the real launcher intent, after checking that the application object is
 * MyApp and that the package's launch intent resolves to MainActivity. Once the main looper is
 * idle it checks the first-run title, message and yellow background, then reads private fields by
 * reflection to confirm that a pulse Runnable is queued on the main fragment's handler while home
 * is shown and is removed after destroy.
 */
package mobi.dalvevan.proppersinn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import mobi.dalvevan.proppersinn.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from the launcher on its home screen with the first-run status. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    @Test
    public void launcherOpensHomeWithFirstRunStatus() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Activity a = home.get();
        // Runs what setup posted so the status views hold their final text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Risky", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Never scanned", ((TextView) a.findViewById(R.id.tv_message)).getText().toString());
        ColorDrawable bg = (ColorDrawable) ((ViewGroup) a.findViewById(R.id.main_container)).getChildAt(0).getBackground();
        // getColor resolves the yellow_main resource to the ARGB int the ColorDrawable holds.
        assertEquals(a.getResources().getColor(R.color.yellow_main), bg.getColor());
        // mainFragment, handler and pulseRunnable are read by name, so renaming any of them breaks
        // this test.
        Object fragment = ReflectionHelpers.getField(a, "mainFragment");
        Handler handler = ReflectionHelpers.getField(fragment, "handler");
        Runnable pulse = ReflectionHelpers.getField(fragment, "pulseRunnable");
        assertTrue(handler.hasCallbacks(pulse)); // the scan button pulses while home is shown
        home.pause().stop().destroy();
        // hasCallbacks matches the same Runnable instance, so the fragment must remove that exact
        // object when home is destroyed.
        assertFalse(handler.hasCallbacks(pulse));
    }
}
