/*
 * Robolectric tests for the settings screens: the notification switches and their effect on
 * pushes, the about page's update check and terms and privacy pages, the app lock dialog, and the
 * timing of AppInfoToast. Before each test, reset clears the cached AppConfigManager config and
 * UpgradeManager instance, so that config edits from other tests cannot leak in. Switch states are
 * stored through ScanManager and read back by fresh activity instances and by PushController's
 * alarm handling. File reading and static clearing reuse ServerRequestsTest's helpers.
 */
package mobi.dalvevan.proppersinn;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.boost.ui.AppConfigManager;
import app.boost.ui.AppInfoToast;
import app.boost.ui.PrefUtil;
import app.boost.ui.PushController;
import app.boost.ui.UpgradeManager;
import mobi.dalvevan.proppersinn.activity.AboutSettingActivity;
import mobi.dalvevan.proppersinn.activity.MainActivity;
import mobi.dalvevan.proppersinn.activity.NotificationSettingActivity;
import mobi.dalvevan.proppersinn.activity.TermsAndPrivacyActivity;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.dalvevan.proppersinn.ui.AppLockDialog;

import static java.time.Duration.ofMillis;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        ServerRequestsTest.clear(AppConfigManager.class, "cache");
        ServerRequestsTest.clear(UpgradeManager.class, "instance");
    }

    private List<SwitchCompat> openSwitches(Intent open) {
        // A new activity is built on each call, so the switches show stored state, not state left
        // on an earlier view.
        ViewGroup rows = Robolectric.buildActivity(NotificationSettingActivity.class, open).setup().get()
                .findViewById(R.id.ll_setting_items);
        List<SwitchCompat> switches = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View s = rows.getChildAt(i).findViewById(R.id.cb_action);
            // Only rows holding a cb_action view count, collected in row order.
            if (s != null) switches.add((SwitchCompat) s);
        }
        return switches;
    }

    @Test
    public void sidebarSettingShowsStoredSwitchesAndOneTurnedOffStaysOffAndStopsItsPush() throws Exception {
        // These two switches are turned off before the screen opens so that stored state, not
        // defaults, is checked.
        ScanManager.getInstance().setSuspiciousNotificationOn(false);
        ScanManager.getInstance().setCleanNotificationOn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_navigate)).performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationSettingActivity.class.getName(), open.getComponent().getClassName());
        List<SwitchCompat> s = openSwitches(open);
        // Order matches stored below: suspicious off, records on, clean off, memory on, battery
        // on.
        assertEquals(5, s.size()); // suspicious, records, clean, memory, battery (shown, not changeable)
        boolean[] stored = {false, true, false, true, true};
        for (int i = 0; i < 5; i++) assertEquals(stored[i], s.get(i).isChecked());
        assertFalse(s.get(4).isEnabled());
        // Turning memory off on one instance must show as off on a newly built one.
        s.get(3).performClick();
        s = openSwitches(open);
        assertFalse(s.get(3).isChecked());

        // memory 75 % used, last memory check long ago: the memory push is held back while off
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 1000 of 4000 available leaves 75 % in use.
        mi.totalMem = 4000;
        mi.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        PrefUtil.putLong(app, "check_PUSH_MEMORY_CLEAN", 1);
        String alarm = "mobi.dalvevan.proppersinn.ACTION_MEMORY_CLEAN_ALARM";
        PushController.getInstance(app).handleAlarm(alarm);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With memory off, the alarm posts no notification 106.
        assertNull(shadowOf(nm).getNotification(106));
        // The switch from the earlier instance is clicked again to turn memory back on, after
        // which the same alarm must post.
        s.get(3).performClick();
        PushController.getInstance(app).handleAlarm(alarm);
        assertNotNull(shadowOf(nm).getNotification(106));
    }

    @Test
    public void aboutShowsVersionSaysNoUpdateOrOpensStoreAndOpensTermsAndPrivacy() throws Exception {
        AboutSettingActivity about = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(versionName, ((TextView) about.findViewById(R.id.content_detail)).getText().toString());
        View version = about.findViewById(R.id.layout_item);
        version.performClick(); // config's new_version_code equals the installed one
        assertEquals(app.getString(R.string.upgrade_no_update), ShadowToast.getTextOfLatestToast());
        // Without an update, the click shows a toast and starts nothing.
        assertNull(shadowOf(about).getNextStartedActivity());

        JSONObject config = new JSONObject(ServerRequestsTest.read(app.getAssets().open("app_config.json")));
        config.put("new_version_code", 2);
        // The edited config is written over the files dir copy, and refreshConfig makes
        // AppConfigManager reread it.
        try (FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/app_config.json")) {
            out.write(config.toString().getBytes("UTF-8"));
        }
        AppConfigManager.refreshConfig(app);
        version.performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=mobi.dalvevan.proppersinn"));

        int[] links = {R.id.tv_terms, R.id.tv_policy};
        int[] titles = {R.string.about_terms, R.string.about_privacy};
        String[] pages = {"terms.html", "privacy.html"};
        for (int i = 0; i < 2; i++) {
            about.findViewById(links[i]).performClick();
            // Each link's intent is used to build the page it targets.
            TermsAndPrivacyActivity page = Robolectric.buildActivity(TermsAndPrivacyActivity.class,
                    shadowOf(about).getNextStartedActivity()).setup().get();
            assertEquals(app.getString(titles[i]), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
            // The WebView loads the page from the app's assets.
            assertEquals("file:///android_asset/" + pages[i], shadowOf((WebView) page.findViewById(R.id.wv_terms)).getLastLoadedUrl());
            // The asset's heading must match the toolbar title shown.
            assertTrue(ServerRequestsTest.read(app.getAssets().open(pages[i])).contains("<h1>" + app.getString(titles[i]) + "</h1>"));
        }
    }

    @Test
    public void appLockDialogButtonsAndBackReachTheListenerAndClose() {
        final StringBuilder calls = new StringBuilder();
        AppLockDialog dialog = new AppLockDialog(Robolectric.buildActivity(AboutSettingActivity.class).setup().get());
        dialog.setOnOpenListener(new AppLockDialog.OnOpenListener() {
            public void onOpen() { calls.append("open "); }
            public void onCancel() { calls.append("cancel "); }
        });
        // 0 stands for the back key instead of a button id.
        for (int id : new int[]{R.id.btn_lock_now, R.id.rl_cancel, 0}) {
            dialog.show();
            if (id == 0) dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            else dialog.findViewById(id).performClick();
            // Each of the three ways must close the dialog.
            assertFalse(dialog.isShowing());
        }
        // Back reaches onCancel just as the cancel button does.
        assertEquals("open cancel cancel ", calls.toString());
    }

    @Test
    public void appInfoToastShowsTheAppsNameForThreeSeconds() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.notes";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(pi);
        AppInfoToast toast = new AppInfoToast(app, pi.packageName);
        toast.show();
        // Idling lets the toast's view be added to the window manager.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View first = wm.getViews().get(0);
        assertEquals("Notes", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(ofMillis(1000));
        toast.show(); // again within the three seconds: each view leaves on its own time
        shadowOf(Looper.getMainLooper()).idleFor(ofMillis(1900));
        // At 2900 ms the first view is still shown and the second has been added, so two are
        // present.
        assertEquals(2, wm.getViews().size());
        shadowOf(Looper.getMainLooper()).idleFor(ofMillis(100));
        // At 3000 ms the first view leaves, three seconds after it was shown.
        assertEquals(1, wm.getViews().size());
        assertNotSame(first, wm.getViews().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(ofMillis(1000));
        // At 4000 ms the second view, shown at 1000 ms, has also left.
        assertEquals(0, wm.getViews().size());
    }
}
