/*
 * Exercises the app's scheduled notification checks, their taps, the ongoing notification and
 * new-install checks, under a test application that clears static singletons on create and again
 * after each test. The helpers stand in for the platform: alarm fires the alarms scheduled for an
 * action, run drains the main looper and executes started IntentServices on the test thread, and
 * tap or click sends a notification's PendingIntent and returns the activity started. Conditions
 * are set through shadows for memory, battery, packages and camera and through stored preferences,
 * and the config is changed by rewriting the shipped app_config.json into the files folder before
 * refreshConfig. Notifications are found by their numeric ids.
 */
package mobi.dalvevan.proppersinn;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import app.boost.ui.AppConfigManager;
import app.boost.ui.CleanManager;
import app.boost.ui.OngoingNotifyPush;
import app.boost.ui.PrefUtil;
import app.boost.ui.SettingsManager;
import mobi.dalvevan.proppersinn.activity.BatteryScanActivity;
import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.activity.CpuCoolActivity;
import mobi.dalvevan.proppersinn.activity.MainActivity;
import mobi.dalvevan.proppersinn.activity.PhoneBoostActivity;
import mobi.dalvevan.proppersinn.activity.ResultSafetyActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scheduled push checks, their taps, the persistent notification and new installs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushTest.App.class)
public class PushTest {
    /** MyApp starting as in a fresh process: the app's singletons of an earlier test are cleared first. */
    public static class App extends MyApp {
        @Override
        public void onCreate() {
            // reset runs before super.onCreate so the new application starts from cleared
            // singletons instead of those held over from an earlier test.
            reset();
            super.onCreate();
        }

        /** Also run after each test, so that later tests in this JVM start clean too. */
        static void reset() {
            try {
                // Each entry is a fully qualified class name, a dot and a static field name; every
                // one is set to null.
                for (String f : ("app.boost.ui.AppConfigManager.cache app.boost.ui.NavConfigManager.cache app.boost.ui.AppStatusManager.instance"
                        + " app.boost.ui.BatteryLevel.sInstance app.boost.ui.CleanManager.sInstance app.boost.ui.MonitorController.monitorReceiver"
                        + " mobi.dalvevan.proppersinn.mgr.MonitorManager.instance mobi.dalvevan.proppersinn.mgr.ScanManager.instance").split(" ")) {
                    // Splits at the last dot, so
                    // mobi.dalvevan.proppersinn.mgr.ScanManager.instance loads the class
                    // mobi.dalvevan.proppersinn.mgr.ScanManager and the field instance.
                    Field field = Class.forName(f.substring(0, f.lastIndexOf('.'))).getDeclaredField(f.substring(f.lastIndexOf('.') + 1));
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                // A class or field that no longer exists fails the test at once instead of leaving
                // state uncleared.
                throw new RuntimeException(e);
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers what is queued on the main thread and runs every started IntentService, as the platform would. */
    static void run() throws Exception {
        // Idles first so broadcasts and posted work that start services run before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Loops until no started service is left, so services started while handling an intent are
        // run too.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            // Only create runs, not onStartCommand, so the IntentService's own worker never
            // starts.
            Service s = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().get();
            // onHandleIntent is protected and looked up on IntentService, so every started service
            // must be an IntentService subclass.
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            // Does the service's work synchronously on the test thread.
            handle.invoke(s, i);
            // Idles after each service so the notifications and activity starts it posted are
            // delivered before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Notification posted(int id) {
        // Null when nothing with that id is posted, including after a cancel.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Taps the notification; returns the screen that opens. */
    static Intent tap(Notification n) throws Exception {
        // send fires the PendingIntent; run then handles any service it started, such as the one
        // that cancels a tapped notification.
        n.contentIntent.send();
        run();
        // Null when the tap started no activity.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String opened(Notification n) throws Exception {
        return tap(n).getComponent().getClassName();
    }

    static void waitFor(int id) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s of real time, for notifications that are not yet
        // posted when run returns.
        for (int i = 0; i < 500 && posted(id) == null; i++) {
            Thread.sleep(20);
            run();
        }
    }

    static void memoryUsed(int percent) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // With a total of 1000, a used percent p gives availMem 1000 - 10p, so 90 leaves 100 free
        // and 900 used.
        mi.totalMem = 1000;
        mi.availMem = 1000 - 10 * percent;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    static void battery(int level) {
        // Sticky, so a later registration for ACTION_BATTERY_CHANGED still gets it; scale 100
        // makes the level a percent.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** The shipped app_config.json with the given (old, new) text pairs replaced, put in the files folder. */
    static void writeConfig(String... pairs) throws Exception {
        String text;
        try (InputStream in = app().getAssets().open("app_config.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset.
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        for (int i = 0; i < pairs.length; i += 2) {
            // Fails naming the old text when the asset no longer contains it, so a changed default
            // cannot leave the config silently unchanged.
            assertTrue(pairs[i], text.contains(pairs[i]));
            text = text.replace(pairs[i], pairs[i + 1]);
        }
        // The tests call AppConfigManager.refreshConfig after this so the rewritten file is read.
        try (FileOutputStream out = new FileOutputStream(new File(app().getFilesDir(), "app_config.json"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Fires the alarm PushAlarmManager set for the action; a rule given is first made due (its last check long ago). */
    static void alarm(String action, String rule) throws Exception {
        if (rule != null) {
            // A last check at 1 ms after the epoch makes any interval count as elapsed.
            PrefUtil.putLong(app(), "check_" + rule, 1L);
        }
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Matches on the part after the last dot of the saved action, so the action's prefix
            // need not be known.
            if (shadowOf(a.operation).getSavedIntent().getAction().endsWith("." + action)) {
                // Every matching alarm fires, not just the first.
                a.operation.send();
            }
        }
        // Runs the service each alarm started, which does the check and posts.
        run();
    }

    @Before
    public void start() throws Exception {
        // Drains whatever the app queued while being created, so each test starts from a quiet
        // looper.
        run();
    }

    @After
    public void clear() {
        // Clears the singletons again so later tests in this JVM do not inherit this test's state.
        App.reset();
    }

    @Test
    public void memoryAlarmPostsOncePerIntervalWithinDailyCapAndOpensPhoneBoost() throws Exception {
        memoryUsed(90);
        alarm("ACTION_MEMORY_CLEAN_ALARM", null);
        assertNull("first check only starts the interval", posted(106));
        ScanManager.getInstance().setMemoryNotificationOn(false);
        alarm("ACTION_MEMORY_CLEAN_ALARM", "PUSH_MEMORY_CLEAN");
        assertNull("switch off", posted(106));
        ScanManager.getInstance().setMemoryNotificationOn(true);
        memoryUsed(50);
        alarm("ACTION_MEMORY_CLEAN_ALARM", "PUSH_MEMORY_CLEAN");
        assertNull("below max_memory 75", posted(106));
        memoryUsed(90);
        // 90% is above the max_memory 75 and the check is due, so 106 is posted with that percent.
        alarm("ACTION_MEMORY_CLEAN_ALARM", "PUSH_MEMORY_CLEAN");
        assertEquals("Memory in use 90%", title(posted(106)));
        assertEquals(PhoneBoostActivity.class.getName(), opened(posted(106)));
        assertNull("tap cancels it", posted(106));
        alarm("ACTION_MEMORY_CLEAN_ALARM", null);
        assertNull("inside the interval", posted(106));
        // Made due again, so the second post of the day goes out.
        alarm("ACTION_MEMORY_CLEAN_ALARM", "PUSH_MEMORY_CLEAN");
        assertNotNull("second of the day", posted(106));
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(106);
        alarm("ACTION_MEMORY_CLEAN_ALARM", "PUSH_MEMORY_CLEAN");
        assertNull("daily cap 2", posted(106));
    }

    @Test
    public void batteryScanReminderAndCpuAlarmsPostWhenTheirConditionHolds() throws Exception {
        battery(50);
        // 50% posts nothing; 10% below does.
        alarm("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER");
        assertNull(posted(105));
        battery(10);
        alarm("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER");
        assertEquals("10% battery left", title(posted(105)));
        assertEquals(BatteryScanActivity.class.getName(), opened(posted(105)));

        // Two days since the last scan: past the short reminder's mark, short of promt_long.
        SettingsManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis() - 2 * 86400000L);
        alarm("ACTION_PROMT_LONG_SCAN_ALARM", "PUSH_PROMT_LONG_TIME_SCAN");
        assertNull("2 days < promt_long", posted(110));
        alarm("ACTION_PROMT_SCAN_ALARM", "PUSH_PROMT_SCAN");
        // The short reminder opens home with the RESCAN extra.
        Intent rescan = tap(posted(107));
        assertEquals(MainActivity.class.getName(), rescan.getComponent().getClassName());
        assertEquals("mobi.dalvevan.proppersinn.INTNT_TYPE_RESCAN", rescan.getStringExtra(Constant.IntentAction.INTNT_TYPE));
        // Four days: past promt_long, so only the long reminder posts.
        SettingsManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis() - 4 * 86400000L);
        alarm("ACTION_PROMT_SCAN_ALARM", "PUSH_PROMT_SCAN");
        assertNull("4 days > promt_long", posted(107));
        alarm("ACTION_PROMT_LONG_SCAN_ALARM", "PUSH_PROMT_LONG_TIME_SCAN");
        assertEquals("Your phone has not been scanned for days", title(posted(110)));

        // the temperature read is the host's: set the threshold around any reading
        writeConfig("\"cpu_temp\": 45", "\"cpu_temp\": 1000");
        AppConfigManager.refreshConfig(app());
        alarm("ACTION_CPU_COOL_ALARM", "PUSH_CPU_COOL");
        assertNull(posted(111));
        // -300 is below any reading, so the check posts.
        writeConfig("\"cpu_temp\": 45", "\"cpu_temp\": -300");
        AppConfigManager.refreshConfig(app());
        alarm("ACTION_CPU_COOL_ALARM", "PUSH_CPU_COOL");
        assertTrue(title(posted(111)).startsWith("CPU temperature "));
        assertEquals(CpuCoolActivity.class.getName(), opened(posted(111)));
    }

    @Test
    public void junkPrivacyAppLockAndVirusUpdateAlarms() throws Exception {
        alarm("ACTION_PRIVATE_CLEAN_ALARM", "PUSH_PRIVATE_CLEAN");
        assertNull("no junk, no lockable app", posted(108));
        try (RandomAccessFile f = new RandomAccessFile(new File(Environment.getExternalStorageDirectory(), "big.tmp"), "rw")) {
            // setLength gives a 101 MiB file, 101 << 20 = 105,906,176 bytes, without writing its
            // content.
            f.setLength(101L << 20);
        }
        alarm("ACTION_JUNK_FOND_ALARM", "PUSH_JUNK_FOND");
        // Notification 104 is not yet posted when run returns, so waitFor polls for it.
        waitFor(104);
        assertEquals(CleanActivity.class.getName(), opened(posted(104)));
        alarm("ACTION_PRIVATE_CLEAN_ALARM", "PUSH_PRIVATE_CLEAN");
        assertEquals("junk found", "Lock your private apps", title(posted(108)));

        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.whatsapp";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(app().getPackageManager()).installPackage(pi);
        // Gives the fake package an icon as well as the label the title shows.
        shadowOf(app().getPackageManager()).setApplicationIcon(pi.packageName, app().getPackageManager().getDefaultActivityIcon());
        // The first alarm only waits out the first interval.
        alarm("ACTION_APP_LOCKER_SNOOPER_ALARM", null);
        assertNull("first waits fist_applock_inteval", posted(0x71));
        // A first-run time of 1 ms after the epoch puts that interval long past.
        PrefUtil.putLong(app(), "push_first_run_time", 1L);
        alarm("ACTION_APP_LOCKER_SNOOPER_ALARM", null);
        assertEquals("Protect your private app: WhatsApp", title(posted(0x71)));
        assertEquals("com.supo.applock.activity.AppLockerActivity", opened(posted(0x71)));

        // Serves files under stubs/server/www; port 0 takes a free port, read back with getPort.
        StubServer server = new StubServer(new File("stubs/server/www"));
        server.start(0);
        try {
            // Points the config's virus data URL at the stub server instead of the default
            // localhost:8765.
            writeConfig("http://localhost:8765/virus_data_config.json", "http://127.0.0.1:" + server.getPort() + "/virus_data_config.json");
            AppConfigManager.refreshConfig(app());
            alarm("ACTION_PUSH_VIRUS_UPDATE_ALARM", "PUSH_VIRUS_UPDATE");
            waitFor(114);
            assertEquals("Virus database update available", title(posted(114)));
        } finally {
            // Stopped in finally so a failed assertion still frees the port.
            server.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the ring's pixels are drawn
    public void persistentNotificationButtonsOpenTheirTargets() throws Exception {
        // A camera with flash is registered so the torch button has a device to switch.
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", cc);
        // Before any boost or clean each button opens its screen directly, and ly_fourth starts
        // the system settings action.
        assertEquals(MainActivity.class.getName(), click(R.id.ly_first).getComponent().getClassName());
        assertEquals(PhoneBoostActivity.class.getName(), click(R.id.ly_secend).getComponent().getClassName());
        assertEquals(CleanActivity.class.getName(), click(R.id.ly_third).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.ly_fourth).getAction());
        assertEquals(MainActivity.class.getName(), click(R.id.ly_six).getComponent().getClassName());
        // right after a boost / clean the buttons open the result page and the ring shows the memory after
        memoryUsed(90);
        // A boost from PhoneBoostActivity and a clean with an empty list mark both as just done.
        Robolectric.buildActivity(PhoneBoostActivity.class).setup().get().findViewById(R.id.tool_action).performClick();
        CleanManager.getInstance().clean(new ArrayList<>());
        shadowOf(app()).getNextStartedActivity(); // the boost's own result page
        // The ring image must equal, pixel for pixel, the bitmap createPercentBitmap gives for
        // these arguments.
        ImageView ring = posted(256).contentView.apply(app(), null).findViewById(R.id.iv_secend);
        assertTrue(((BitmapDrawable) ring.getDrawable()).getBitmap().sameAs(OngoingNotifyPush.createPercentBitmap(25, 1, 2, 90)));
        Intent boost = click(R.id.ly_secend);
        assertEquals(ResultSafetyActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.PHONE_BOOST, boost.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(AppEntity.ProcessType.CLEAN, click(R.id.ly_third).getSerializableExtra(Constant.ProcessKey.ProcessType));
        // ly_fifth starts no activity; it turns the torch on, and the next click turns it off.
        assertNull(click(R.id.ly_fifth));
        assertTrue("torch on", shadowOf(cameras).getTorchMode("0"));
        click(R.id.ly_fifth);
        assertTrue("torch off", !shadowOf(cameras).getTorchMode("0"));
    }

    private static Intent click(int button) throws Exception {
        // Applies the posted RemoteViews to a fresh view on each call, so every click uses the
        // notification as last posted.
        View bar = posted(256).contentView.apply(app(), null);
        bar.findViewById(button).performClick();
        run();
        // Null when the button started no activity.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void installingAVirusPostsTheDangerNotification() throws Exception {
        // The fake apk holds the standard EICAR antivirus test string.
        File apk = new File(app().getFilesDir(), "eicar.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*".getBytes(StandardCharsets.US_ASCII));
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.evil.app";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.nonLocalizedLabel = "Evil";
        shadowOf(app().getPackageManager()).installPackage(pi);
        // The broadcast carries the package name in a package: URI; run then delivers it and runs
        // any service it starts.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.evil.app")));
        run();
        Notification n = posted(102);
        assertEquals("Virus found in Evil", title(n));
        assertTrue("stays until acted on", (n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping opens home with the RESCAN extra.
        assertEquals("mobi.dalvevan.proppersinn.INTNT_TYPE_RESCAN", tap(n).getStringExtra(Constant.IntentAction.INTNT_TYPE));
    }
}
