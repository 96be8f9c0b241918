/*
 * Robolectric tests that drive the app's home tools end to end. Each test builds fake device state
 * (zero-filled files on external storage, running processes of installed packages, a sticky
 * battery broadcast, memory info), opens MainActivity, taps a tile to get the started intent and
 * builds that screen from it. Once the screen's background scan is done, tapping its action must
 * start ResultSafetyActivity; the test then checks that intent's extras, the text
 * ResultPageTest.dialog reads from it and the package the shadow ActivityManager saw stopped. The
 * helpers must run in order: tile pops the started intent, open builds from it, and resultOf polls
 * until the tool has started its result.
 */
package mobi.dalvevan.proppersinn;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.boost.ui.CleanManager;
import app.boost.ui.HomeKeyHandler;
import app.boost.ui.JunkInfo;
import app.boost.ui.OneTapDialog;
import mobi.dalvevan.proppersinn.activity.BatteryScanActivity;
import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.activity.CpuCoolActivity;
import mobi.dalvevan.proppersinn.activity.MainActivity;
import mobi.dalvevan.proppersinn.activity.PhoneBoostActivity;
import mobi.dalvevan.proppersinn.activity.ResultSafetyActivity;
import mobi.dalvevan.proppersinn.constant.Constant.ProcessKey;
import mobi.dalvevan.proppersinn.entity.AppEntity.ProcessType;
import mobi.dalvevan.proppersinn.mgr.ScanManager;

import static java.time.Duration.ofMillis;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * The application and its ActivityManager come from Robolectric's per-test environment, so
     * shadow state set through them is what the activities built in a test see.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * Static because FreeingShadow is a static nested class that Robolectric creates with no link
     * to the test instance; the same object is published again after every stop, so its values
     * carry over from call to call.
     */
    private static final ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();

    /** The device frees 128 MiB for each app stopped. */
    @Implements(ActivityManager.class)
    public static class FreeingShadow extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            // super keeps the shadow's record of the stopped package, which the tests read back
            // with getBackgroundPackage and which holds the last package stopped.
            super.killBackgroundProcesses(pkg);
            mem.availMem += 1L << 27;
            // Publishing the shared record again is what lets the app's next getMemoryInfo call
            // see the added bytes; two stops add 2 << 27, the 256 MiB the boost test expects.
            setMemoryInfo(mem);
        }
    }

    /**
     * Polls for a condition set by background work: each round advances the main looper's clock by
     * 100 ms, running the tasks due, and sleeps 5 ms of real time so worker threads can post.
     * After 500 rounds, up to 50 s of looper time, the final assert fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates a file of size zero bytes under the external storage root, making missing parent
     * folders first; a file already at that path is overwritten with the new size. It is returned
     * so tests can check later whether it still exists.
     */
    static File file(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Makes each package look installed and running: it gets the label "App " + package, which the
     * tool rows show, and a process with pid 100, 101 and so on in argument order. setProcesses
     * replaces the whole list, so a later call does not add to an earlier one; the tests expect
     * rows in argument order.
     */
    private void running(String... pkgs) {
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        for (String p : pkgs) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = p;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = p;
            pi.applicationInfo.nonLocalizedLabel = "App " + p;
            shadowOf(app.getPackageManager()).installPackage(pi);
            procs.add(new ActivityManager.RunningAppProcessInfo(p, 100 + procs.size(), new String[]{p}));
        }
        shadowOf(am).setProcesses(procs);
    }

    /**
     * Posts a sticky battery broadcast at 50 of 100 with the temperature in tenths of a degree
     * Celsius (450 is 45.0 °C); a later call replaces it, and registerReceiver with a null
     * receiver returns the latest one.
     */
    private void battery(int temperatureTenths) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatureTenths));
    }

    /** Taps a home tile and returns the screen it opens. */
    private static Intent tile(MainActivity main, int id) {
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // intent its own click started, or null if the click started nothing.
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Checks that the intent names type, then builds the activity with that intent so its extras
     * reach getIntent(); a null intent fails on getComponent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent resultOf(Activity tool) throws InterruptedException {
        // peek leaves the intent queued so that getNextStartedActivity below can still take it;
        // the tool must also be finishing once it has handed over to the result page.
        waitFor(() -> shadowOf(tool).peekNextStartedActivity() != null);
        Intent result = shadowOf(tool).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(tool.isFinishing());
        return result;
    }

    private static RecyclerView.ViewHolder row(Activity tool, int position) {
        // Idling first lets the RecyclerView lay out its bound rows;
        // findViewHolderForAdapterPosition gives null for a position with no attached holder, and
        // callers then fail with NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) tool.findViewById(R.id.tool_list)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void cleanerListsAndDeletesChosenJunkReportsBytesFreedAndNextCleanWithinFiveMinutesGoesToResult() throws Exception {
        // Four of the five files count as junk, 1000 + 300 + 200 + 100 = 1600 bytes, while the 50
        // bytes of keep.txt must not be counted.
        File cache = file("Android/data/com.some.app/cache/c.bin", 1000), thumb = file("DCIM/.thumbnails/t.jpg", 300),
                tmp = file("Download/a.tmp", 200), log = file("logs/x.log", 100), keep = file("Download/keep.txt", 50);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CleanActivity clean = open(CleanActivity.class, tile(main, R.id.rl_booster));
        ExpandableListView list = clean.findViewById(R.id.clean_list);
        // The scan runs off the main thread; the wait ends once its adapter is attached and the
        // list shows four rows.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getChildCount() == 4);
        assertEquals(app.getString(R.string.tool_junk_found, Formatter.formatFileSize(app, 1600)),
                ((TextView) clean.findViewById(R.id.tool_status)).getText().toString());
        for (int i = 0; i < list.getChildCount(); i++) { // the user leaves the log files
            View group = list.getChildAt(i);
            // Rows are matched by their title text, so the step depends on the log group's string
            // and not on its position.
            if (((TextView) group.findViewById(R.id.junk_group_title)).getText().equals(app.getString(R.string.tool_junk_log)))
                group.findViewById(R.id.junk_group_check).performClick();
        }
        clean.findViewById(R.id.tool_action).performClick();
        Intent result = resultOf(clean);
        assertEquals(ProcessType.CLEAN, result.getSerializableExtra(ProcessKey.ProcessType));
        // The freed size is 1600 less the 100-byte log left unchecked.
        assertEquals(1500L, result.getLongExtra(ProcessKey.Booster.CleanSpace, -1));
        // The three chosen files are deleted; the log the user left and the non-junk file stay.
        assertFalse(cache.exists() || thumb.exists() || tmp.exists());
        assertTrue(log.exists() && keep.exists());
        assertEquals(app.getString(R.string.result_junk_cleaned, HomeKeyHandler.formatSize(1500)),
                ResultPageTest.dialog(result, R.id.transfer_type));

        // Tapping the tile again right after a clean goes to the result page, not CleanActivity:
        // needClean is false and the intent carries the nothing-cleaned text.
        result = tile(main, R.id.rl_booster);
        assertFalse(CleanManager.getInstance().needClean());
        assertEquals(app.getString(R.string.result_junk_none),
                ResultPageTest.dialog(result, R.id.transfer_type));
    }

    @Test
    public void cpuCoolerStopsSelectedAppsAndReportsTheDropThenHomeGoesStraightToResult() throws Exception {
        // Two running apps and a battery at 45.0 °C; the status text is read before the action,
        // while it still shows the starting temperature.
        running("com.a", "com.b");
        battery(450);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CpuCoolActivity cool = open(CpuCoolActivity.class, tile(main, R.id.rl_cpu));
        ScanManager sm = ScanManager.getInstance();
        String status = ((TextView) cool.findViewById(R.id.tool_status)).getText().toString();
        // Two app rows plus the empty last row that is bound below.
        assertEquals(3, ((RecyclerView) cool.findViewById(R.id.tool_list)).getAdapter().getItemCount());
        assertEquals("App com.b", ((TextView) row(cool, 1).itemView.findViewById(R.id.cooling_app_name)).getText().toString());
        row(cool, 1).itemView.performClick(); // unselect com.b
        // A holder first bound as row 0 (com.a) is bound again as the empty row 2; its click must
        // not toggle com.a, which is why com.a is still stopped below.
        RecyclerView.ViewHolder recycled = row(cool, 0);
        ((RecyclerView) cool.findViewById(R.id.tool_list)).getAdapter().bindViewHolder(recycled, 2); // as the empty last row
        recycled.itemView.performClick(); // toggles nothing
        // The battery now reads 40.0 °C, 5 degrees below the start, which is the drop expected
        // when the temperature comes from the battery.
        battery(400);
        cool.findViewById(R.id.tool_action).performClick();
        Intent result = resultOf(cool);
        // Only com.a is stopped, since com.b was unselected.
        assertEquals("com.a", shadowOf(am).getBackgroundPackage());
        int before = result.getIntExtra(ProcessKey.CpuClean.CPUTempRature, -1), drop = result.getIntExtra(ProcessKey.CpuClean.CPUDropedTempRature, -1);
        // The status shown before the action holds the starting temperature in the display unit.
        assertTrue(before > 0 && status.contains(sm.toDisplayTemperature(before) + sm.getTemperatureUnit()));
        if (before == 45) assertEquals(5, drop); // read from the battery: this machine has no readable thermal zone
        else assertTrue(drop >= 0 && drop <= before);
        // The expected text converts both temperatures to the display unit and subtracts them,
        // rather than converting the drop, then appends the unit; with a start of 45 and a drop of
        // 5 that is toDisplayTemperature(45) - toDisplayTemperature(40).
        if (drop > 0) assertEquals(app.getString(R.string.result_cpu_dropped, sm.toDisplayTemperature(before) - sm.toDisplayTemperature(before - drop) + sm.getTemperatureUnit()),
                ResultPageTest.dialog(result, R.id.transfer_type));
        // Right after cooling, the CPU tile goes straight to the result page, typed CPU_COOLER and
        // with a drop of 0.
        result = tile(main, R.id.rl_cpu);
        assertEquals(ProcessType.CPU_COOLER, open(ResultSafetyActivity.class, result).getIntent().getSerializableExtra(ProcessKey.ProcessType));
        assertEquals(0, result.getIntExtra(ProcessKey.CpuClean.CPUDropedTempRature, -1));
    }

    @Test
    @Config(shadows = FreeingShadow.class)
    public void phoneBoostStopsSelectedAppsAndReportsMemoryFreedAndUsedAfter() throws Exception {
        // Three running apps; 4 GiB total (1 << 32) and 1 GiB free (1 << 30) give 75 % used, the
        // figure in the status. availMem is set here because FreeingShadow adds to the shared
        // record on every stop.
        running("com.a", "com.b", "com.c");
        mem.totalMem = 1L << 32;
        mem.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(mem);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneBoostActivity boost = open(PhoneBoostActivity.class, tile(main, R.id.rl_phone_booster));
        assertEquals(app.getString(R.string.tool_boost_status, 75), ((TextView) boost.findViewById(R.id.tool_status)).getText().toString());
        assertEquals("App com.c", ((TextView) row(boost, 2).itemView.findViewById(R.id.boost_app_name)).getText().toString());
        // Unchecks com.c, so only com.a and com.b are stopped, each adding 128 MiB.
        row(boost, 2).itemView.findViewById(R.id.boost_app_check).performClick();
        boost.findViewById(R.id.tool_action).performClick();
        Intent result = resultOf(boost);
        // Two stops free 2 << 27 bytes, 256 MiB.
        assertEquals(2L << 27, result.getLongExtra(ProcessKey.PhoneBoost.CleanSpace, -1));
        // After the boost 1 GiB + 256 MiB of the 4 GiB are free, so 2.75 / 4 = 68.75 % is used,
        // expected here as 68.
        assertEquals(68, result.getIntExtra(ProcessKey.PhoneBoost.UseMemory, -1));
        // com.b is the last package stopped.
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
        assertEquals(app.getString(R.string.result_memory_freed, HomeKeyHandler.formatSize(2L << 27)),
                ResultPageTest.dialog(result, R.id.transfer_type));
        // After a boost the phone boost tile opens the result page directly.
        assertEquals(ResultSafetyActivity.class.getName(), tile(main, R.id.rl_phone_booster).getComponent().getClassName());
    }

    @Test
    public void batterySaverStopsRunningAppsAndReportsTimesFromLevelAndCount() throws Exception {
        // Two running apps at half charge, so the status shows the level 50 and the count 2.
        running("com.a", "com.b");
        battery(300);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BatteryScanActivity saver = open(BatteryScanActivity.class, tile(main, R.id.rl_battery));
        assertEquals(app.getString(R.string.tool_battery_status, 50, 2), ((TextView) saver.findViewById(R.id.tool_status)).getText().toString());
        // Unlike the CPU cooler's list, this one has no extra empty row: two apps give two items.
        assertEquals(2, ((RecyclerView) saver.findViewById(R.id.tool_list)).getAdapter().getItemCount());
        saver.findViewById(R.id.tool_action).performClick();
        Intent result = resultOf(saver);
        // Both apps are stopped; the shadow keeps com.b, the last one.
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
        // 50 % of a day's standby, stretched 2 % per stopped app: 29 min gained
        assertEquals(0, result.getIntExtra(ProcessKey.Battery.SaveTimeHour, -1));
        // Half of 1440 minutes is 720, and 2 % for each of two apps is 4 % of that, 28.8, expected
        // here as 29 minutes and 0 hours.
        assertEquals(29, result.getIntExtra(ProcessKey.Battery.SaveTimeMinute, -1));
        assertEquals(app.getString(R.string.result_battery_saved, 0, 29),
                ResultPageTest.dialog(result, R.id.transfer_type));
    }

    @Test
    public void oneTapButtonsOpenCoolerBatterySaverAndCleanerOrTheCleanResultAfterAClean() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OneTapDialog dialog = new OneTapDialog(main, "Boost");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View root = (View) dialog.findViewById(R.id.tap_cpu).getParent(); // the layout's 300 dp, not its Close label's width
        // The layout's width in dp times the screen density, rounded to whole pixels.
        assertEquals(Math.round(300 * app.getResources().getDisplayMetrics().density), root.getWidth());
        int[] buttons = {R.id.tap_cpu, R.id.tap_battery, R.id.tap_clean};
        Class<?>[] screens = {CpuCoolActivity.class, BatteryScanActivity.class, CleanActivity.class};
        // Each button must start its tool tagged with the oneTap source; the buttons and screens
        // arrays are matched by index.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(ProcessKey.ProcessTypeFromSource.oneTap, next.getIntExtra(ProcessKey.ProcessTypeSource, -1));
        }
        // Tapping the buttons has closed the dialog.
        assertFalse(dialog.isShowing());
        CleanManager.getInstance().clean(Collections.<JunkInfo>emptyList()); // cleaned just now
        // Cleaning an empty list removes nothing yet counts as a clean, so the clean button now
        // starts the result page with the nothing-cleaned text.
        dialog.findViewById(R.id.tap_clean).performClick();
        assertEquals(app.getString(R.string.result_junk_none), ResultPageTest.dialog(shadowOf(main).getNextStartedActivity(), R.id.transfer_type));
    }

    @Test
    public void residualJunkOfAnUninstalledPackageIsFound() throws Exception {
        // Three files belong to com.gone, under Android/data, Android/obb and a top-level com.gone
        // folder, at 10, 20 and 30 bytes; the 40-byte file of com.other must not be found.
        file("Android/data/com.gone/files/a", 10);
        file("Android/obb/com.gone/main.obb", 20);
        file("com.gone/b/c", 30);
        file("Android/data/com.other/x", 40);
        List<Long> sizes = new ArrayList<>();
        for (JunkInfo junk : CleanManager.getInstance().findResidualJunks("com.gone", app)) {
            assertTrue(junk.getPath().contains("com.gone"));
            sizes.add(junk.getSize());
        }
        // Sorted so the check does not depend on the order in which junks are returned.
        Collections.sort(sizes);
        assertEquals("[10, 20, 30]", sizes.toString());
        // A package with no leftover files gives an empty list.
        assertTrue(CleanManager.getInstance().findResidualJunks("com.never", app).isEmpty());
    }
}
