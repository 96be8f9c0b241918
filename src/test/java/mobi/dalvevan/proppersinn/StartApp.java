/*
 * Runs under Robolectric with a fixed 360 by 640 dp xhdpi screen and native graphics, so layout
 * sizes are fixed and drawing yields real pixels. It gets the launch intent from the package
 * manager, takes that activity through its lifecycle and drains the main looper, then reads two
 * text views and draws the whole window into a PNG.
 */
package mobi.dalvevan.proppersinn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README: opens the launcher activity as the launcher would, prints the home
 * screen's status title and message and writes a picture of the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest's MAIN/LAUNCHER entry; when there is none it
        // is null and the next line throws NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // views are laid out before they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks the activity posted to the main thread, so text set after creation is in
        // place before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Launcher activity: " + launcher.getName());
        System.out.println("Status title:   " + ((TextView) root.findViewById(R.id.tv_title)).getText());
        System.out.println("Status message: " + ((TextView) root.findViewById(R.id.tv_message)).getText());
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
