/*
 * Drives MainActivity under Robolectric through whole home-screen flows: a security scan over fake
 * installed packages, files on external storage, a virus data file and the clipboard, then the
 * result intent it starts and the home status it leaves. Each test opens activities through
 * open(), which records their controllers so tearDown can take them down, and setUp clears the
 * ScanManager singleton so no scan state carries from one test to the next. The scan reports from
 * a worker thread to the main looper, so until and idle step the paused main-looper clock in small
 * slices while the test thread waits. status and text read back the visible title, message and
 * background color for the assertions.
 */
package mobi.dalvevan.proppersinn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.supo.applock.activity.AppLockerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.boost.ui.OneTapDialog;
import app.boost.ui.SettingsManager;
import mobi.dalvevan.proppersinn.activity.AboutSettingActivity;
import mobi.dalvevan.proppersinn.activity.MainActivity;
import mobi.dalvevan.proppersinn.activity.NotificationSettingActivity;
import mobi.dalvevan.proppersinn.activity.ResultSafetyActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.dalvevan.proppersinn.ui.InterruptDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's scan, interrupt, reminder prompt, app-lock entrance and sidebar. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {
    /**
     * Application context from Robolectric, used to install fake packages, write cache and
     * files-folder data and reach system services.
     */
    private Context ctx;
    /**
     * Controllers of every activity a test opened, kept newest first so tearDown can finish them
     * all.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // animation frames follow the stepped clock instead of jumping it
        // Nulls the static ScanManager instance by reflection so getInstance builds a fresh
        // manager, and no last scan time or running scan leaks in from an earlier test.
        Field f = ScanManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        // Takes every opened activity through pause, stop and destroy, the most recent first,
        // since several tests open more than one home and leave them resumed.
        for (ActivityController<MainActivity> c : opened) c.pause().stop().destroy();
    }

    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Inserted at the front so the list stays newest first.
        opened.add(0, c);
        return c;
    }

    /** Steps the main looper (the scan reports there from its worker) until done holds; false after 60 s. */
    private static boolean until(Callable<Boolean> done) throws Exception {
        // 1200 steps of 50 ms of looper time make the 60 s the doc comment names.
        return until(1200, done);
    }

    private static boolean until(int steps, Callable<Boolean> done) throws Exception {
        // done is checked before each step, so a condition that already holds returns true without
        // advancing the clock.
        for (int i = 0; i < steps; i++) {
            if (done.call()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep gives the scan's worker thread time to post its next report;
            // stepping only the fake clock would not let it run.
            Thread.sleep(2);
        }
        return false;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String status(MainActivity a) {
        // The first child of main_container is the home view whose ColorDrawable background
        // carries the status color.
        View home = ((ViewGroup) a.findViewById(R.id.main_container)).getChildAt(0);
        // Gives for example "Danger / 3 problems found #ffe53935": Integer.toHexString prints the
        // ARGB int, so full alpha shows as the leading ff.
        return ((TextView) a.findViewById(R.id.tv_title)).getText() + " / " + ((TextView) a.findViewById(R.id.tv_message)).getText()
                + " #" + Integer.toHexString(((ColorDrawable) home.getBackground()).getColor());
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the scan button, waits until a result page has been started, then idles 2 s more so
     * home settles on its post-scan status before the intent is taken off the queue and returned.
     */
    private static Intent scanToResult(final MainActivity a) throws Exception {
        a.findViewById(R.id.rl_scan).performClick();
        assertTrue(until(() -> shadowOf(a).peekNextStartedActivity() != null));
        idle(2000);
        return shadowOf(a).getNextStartedActivity();
    }

    private String install(String pkg, String... permissions) throws Exception {
        // The fake apk's bytes are the package name itself, so the md5 returned below is the hash
        // of that file's content, which the virus data can then list.
        File apk = write(new File(ctx.getCacheDir(), pkg + ".apk"), pkg.getBytes());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getPath();
        // With no permissions passed, the varargs give a zero-length array.
        pi.requestedPermissions = permissions;
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        return md5(pkg);
    }

    private static String md5(String content) throws Exception {
        // BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032x pads with
        // leading zeros so the result is always 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content.getBytes())));
    }

    private static File write(File f, byte[] data) throws Exception {
        // Creates missing parent folders such as Download or Android/data/x/cache under external
        // storage.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    @Test
    public void scanReportsVirusRiskPrivacyAndJunkThenRescanWithoutVirusEndsLower() throws Exception {
        // The risky and clean apps differ only in READ_SMS versus INTERNET, and the bad app
        // differs by having its hash listed in the virus data.
        String virusMd5 = install("com.bad.app");
        install("com.risky.app", android.Manifest.permission.READ_SMS);
        install("com.clean.app", android.Manifest.permission.INTERNET);
        File ext = Environment.getExternalStorageDirectory();
        // Its content hash goes into the virus data uppercased, while the package hash is
        // lowercase; both must be found for the virus tile to read 2.
        File virusFile = write(new File(ext, "Download/evil.apk"), "evil".getBytes());
        // a newer virus data file, as the update leaves it in the app's files
        write(new File(ctx.getFilesDir(), "virus_data.txt"), ("#version=9\n" + virusMd5 + " Test.Virus\n"
                + md5("evil").toUpperCase() + " Test.File\n").getBytes());
        // The thumbnail, app cache, .tmp and .log files sum to 400 + 100 + 200 + 300 = 1000 bytes,
        // the ScanJunkSize asserted below, while the DCIM photo is ordinary media beside them.
        write(new File(ext, ".thumbnails/t.jpg"), new byte[400]);
        write(new File(ext, "Android/data/x/cache/a.bin"), new byte[100]);
        write(new File(ext, "x.tmp"), new byte[200]);
        write(new File(ext, "Download/y.log"), new byte[300]);
        write(new File(ext, "DCIM/photo.jpg"), new byte[1000]);
        ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "secret"));
        // The home is opened only after every fixture is in place, since setup runs it to resumed.
        ActivityController<MainActivity> c = open();
        MainActivity a = c.get();

        Intent result = scanToResult(a);
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.SECURITY_SCAN, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(3, result.getIntExtra("ScanAppCount", 0));
        // Three threats: the listed package, the listed file and the READ_SMS app.
        assertEquals(3, result.getIntExtra("ScanThreatCount", 0));
        assertEquals(1000L, result.getLongExtra("ScanJunkSize", 0));
        // The one privacy item is the clipboard text set before the home opened.
        assertEquals(1, result.getIntExtra("ScanPrivacyCount", 0));
        assertEquals("Danger / 3 problems found #ffe53935", status(a));
        assertEquals(0xffe53935, a.getWindow().getStatusBarColor());
        // 2 is the hashed package plus the hashed file.
        assertEquals("2", text(a, R.id.tv_virus));
        assertEquals("1", text(a, R.id.tv_private));
        // ResultPageTest builds the result page from this intent; the card at index 3 is read here
        // as the share card.
        View share = ResultPageTest.cards(ResultPageTest.page(result)).get(3).itemView;
        assertEquals("2", ((TextView) share.findViewById(R.id.tv_virus)).getText().toString()); // as home's tile, risky apps aside

        // Removing both virus hits leaves the READ_SMS app as the only threat, which drops the
        // status to the amber Risky state.
        shadowOf(ctx.getPackageManager()).removePackage("com.bad.app");
        virusFile.delete();
        result = scanToResult(a);
        assertEquals(1, result.getIntExtra("ScanThreatCount", 0));
        assertEquals("Risky / 1 problem found #ffe8900c", status(a));

        // the stored result goes stale: risky again after 12 h (home resumed) and after a day (home created)
        c.pause().stop();
        // 13 h back passes the 12-hour mark but not the day; the home is only restarted and
        // resumed, so the message is recomputed on resume.
        SettingsManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis() - 13 * 3600 * 1000L);
        c.restart().resume();
        assertEquals("Not scanned for over 12 hours", text(a, R.id.tv_message));
        // 25 h back passes the day mark, checked on a freshly created home from open().
        SettingsManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertEquals("Not scanned for over a day", text(open().get(), R.id.tv_message));
    }

    @Test
    public void interruptContinuesOrCancelsWithoutResultPage() throws Exception {
        final MainActivity a = open().get();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.rl_scan).performClick();
        // Waits for the progress text to reach 10 so the scan is under way when the interrupt
        // comes.
        assertTrue(until(() -> progress(a) >= 10));
        // While the scan runs the sidebar is held shut.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        // The on-screen back control raises the interrupt dialog; the system BACK below raises the
        // same one.
        a.findViewById(R.id.rl_back).performClick();
        InterruptDialog dialog = (InterruptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.interrupt_continue).performClick();
        assertFalse(dialog.isShowing());
        // Progress is recorded after continue so the next wait shows the scan moved on rather than
        // stalled.
        final int p = progress(a);
        assertTrue(until(() -> progress(a) > p));

        // This time the system BACK interrupts, and the same dialog instance shows again.
        a.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.interrupt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // 400 steps are 20 s of looper time, and the wait must run out with no activity started.
        assertFalse(until(400, () -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_scan).getVisibility());
        // Home falls back to the first-run status, amber Risky with Never scanned.
        assertEquals("Risky / Never scanned #ffe8900c", status(a));
        assertEquals(0L, ScanManager.getInstance().getLastScanTime()); // a stopped scan stores nothing
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        a.onBackPressed(); // idle home: BACK leaves
        assertTrue(a.isFinishing());
    }

    private static int progress(MainActivity a) {
        String s = text(a, R.id.tv_progress);
        // Any text that is not all digits, empty included, reads as 0.
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    @Test
    public void rescanIntentStartsScanOnIdleHome() throws Exception {
        // A small .tmp file is the only fixture; with no threats the home ends in the blue
        // Optimizable state.
        write(new File(Environment.getExternalStorageDirectory(), "x.tmp"), new byte[10]);
        ActivityController<MainActivity> c = open();
        final MainActivity a = c.get();
        // newIntent hands the RESCAN extra to the already-open home, which starts a scan with no
        // click.
        c.newIntent(new Intent(ctx, MainActivity.class).putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN));
        assertTrue(until(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(ResultSafetyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        idle(2000);
        assertEquals("Optimizable / Your phone is protected #ff1e88e5", status(a));
    }

    @Test
    public void reminderPromptAtMostOnceADayWhenRecentlyActive() throws Exception {
        ActivityController<MainActivity> first = open();
        // 3 s of looper time with no prompt on a first launch, before the app has been marked
        // active.
        idle(3000);
        assertNotEquals(View.VISIBLE, first.get().findViewById(R.id.ly_prompt).getVisibility());
        first.pause().stop(); // leaving the app marks it active
        SettingsManager.getInstance().setApplockTipTime(0); // the app-lock tip would be due again

        final MainActivity a = open().get();
        // On the next open the prompt comes after a delay, so the looper is stepped until it is
        // visible.
        assertTrue(until(() -> a.findViewById(R.id.ly_prompt).getVisibility() == View.VISIBLE));
        assertEquals(ctx.getString(R.string.home_prompt_risk), text(a, R.id.tv_prompt_message));
        assertEquals(1, SettingsManager.getInstance().getApplockTipCount()); // not beside the reminder
        a.findViewById(R.id.tv_prompt_action).performClick(); // usage access is granted here
        assertNull(shadowOf(a).getNextStartedActivity()); // never scanned: no report, the scan starts
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.ly_prompt).getVisibility());
        assertTrue(until(() -> shadowOf(a).peekNextStartedActivity() != null)); // its own result page
        // Takes the scan's result page off the queue so later getNextStartedActivity calls see
        // only what later taps start.
        shadowOf(a).getNextStartedActivity();
        idle(2000);

        // Another open the same day shows no prompt, since it appears at most once a day.
        MainActivity again = open().get();
        idle(3000);
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.ly_prompt).getVisibility());
        SettingsManager.getInstance().putLong("LAST_PROMPT_TIME", 0L); // a day later, after that scan
        final MainActivity later = open().get();
        assertTrue(until(() -> later.findViewById(R.id.ly_prompt).getVisibility() == View.VISIBLE));
        later.findViewById(R.id.tv_prompt_action).performClick();
        // A scan now exists, so the action opens its report at once instead of scanning.
        Intent result = shadowOf(later).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.SECURITY_SCAN, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
    }

    @Test
    public void appLockEntranceAndSidebarOpenTheirScreens() {
        MainActivity a = open().get();
        ViewGroup three = (ViewGroup) a.findViewById(R.id.rl_three_main);
        // The tip is the last child of the rl_three_main row.
        TextView tip = (TextView) three.getChildAt(three.getChildCount() - 1);
        assertEquals(ctx.getString(R.string.main_applock_tips), tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Showing the tip counts it once.
        assertEquals(1, SettingsManager.getInstance().getApplockTipCount());
        a.findViewById(R.id.rl_menu).performClick();
        assertEquals(AppLockerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ListView sidebar = (ListView) a.findViewById(R.id.lv_navigate);
        // Three sidebar items: notification settings, about, and the one that shows OneTapDialog.
        assertEquals(3, sidebar.getAdapter().getCount());
        sidebar.performItemClick(null, 0, 0);
        assertEquals(NotificationSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        sidebar.performItemClick(null, 1, 1);
        assertEquals(AboutSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        sidebar.performItemClick(null, 2, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof OneTapDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
