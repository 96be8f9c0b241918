/*
 * Maps alarm actions to PushSource checkers. handleAlarm looks the action up in ALARMS, builds the
 * matching checker through createSource and runs its doCheck once; an action that matches nothing
 * is ignored. The fast, slow and slower checks, and the slowest-time action, replay chosen ALARMS
 * entries by index through handleAlarm, so each runs exactly as if its alarm had fired. The
 * instance keeps only the application context.
 */
package app.boost.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.supo.applock.entity.AppInfo;

import mobi.dalvevan.proppersinn.mgr.ScanManager;

import org.dragonboy.alog.ALog;

/**
 * Runs the push checker of each alarm action that PushReceiver forwards through PushService.
 */
public class PushController {
    private static final String ACTION_PREFIX = "mobi.dalvevan.proppersinn.";
    /** Alarm action and the rule name of its checker; PushAlarmManager schedules these. */
    static final String[][] ALARMS = {
            {ACTION_PREFIX + "ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER"},
            {ACTION_PREFIX + "ACTION_MEMORY_CLEAN_ALARM", "PUSH_MEMORY_CLEAN"},
            {ACTION_PREFIX + "ACTION_JUNK_FOND_ALARM", "PUSH_JUNK_FOND"},
            {ACTION_PREFIX + "ACTION_PRIVATE_CLEAN_ALARM", "PUSH_PRIVATE_CLEAN"},
            {ACTION_PREFIX + "ACTION_PROMT_SCAN_ALARM", "PUSH_PROMT_SCAN"},
            {ACTION_PREFIX + "ACTION_PROMT_LONG_SCAN_ALARM", "PUSH_PROMT_LONG_TIME_SCAN"},
            {ACTION_PREFIX + "ACTION_CPU_COOL_ALARM", "PUSH_CPU_COOL"},
            {ACTION_PREFIX + "ACTION_APP_LOCKER_ALARM", "PUSH_APP_LOCKER"},
            {ACTION_PREFIX + "ACTION_APP_LOCKER_SNOOPER_ALARM", "PUSH_APP_LOCKER_SNOOPER"},
            {ACTION_PREFIX + "ACTION_PUSH_VIRUS_UPDATE_ALARM", "PUSH_VIRUS_UPDATE"}};
    private static PushController instance;
    private final Context context;

    private PushController(Context context) {
        this.context = context;
    }

    public static synchronized PushController getInstance(Context context) {
        // A call with a different application context replaces the instance; only the application
        // context is stored, so no Activity stays held.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushController(context.getApplicationContext());
        }
        return instance;
    }

    public void handleAlarm(String action) {
        ALog.d("PushManager", 2, "alarm:" + action);
        // The slowest-time action has no ALARMS entry of its own; it runs the two app-lock checks,
        // entries 7 and 8.
        if ((ACTION_PREFIX + "ACTION_SLOWEST_TIME_CHECK").equals(action)) {
            check(7, 8);
            return;
        }
        PushSource source = createSource(action);
        if (source != null) {
            source.doCheck();
        }
    }

    /** Memory, battery and CPU: the states that change quickly. */
    public void fastTimeCheck() {
        // Indexes 0, 1 and 6 are the low-power, memory-clean and CPU-cool entries of ALARMS, so
        // changing that array's order changes which checks these methods run.
        check(0, 1, 6);
    }

    /** Junk and private data. */
    public void slowTimeCheck() {
        check(2, 3);
    }

    /** Scan reminders and virus-data update. */
    public void slowerTimeCheck() {
        check(4, 5, 9);
    }

    public void cancelPush(int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    private void check(int... alarms) {
        for (int i : alarms) {
            handleAlarm(ALARMS[i][0]);
        }
    }

    private PushSource createSource(String action) {
        String rule = null;
        for (String[] alarm : ALARMS) {
            // Matching ignores case, and the loop does not stop early, so if an action were listed
            // twice the last entry would win.
            if (alarm[0].equalsIgnoreCase(action)) {
                rule = alarm[1];
            }
        }
        if (rule == null) {
            return null;
        }
        // Any rule not named in the cases above falls to the virus-update checker; in ALARMS the
        // only such rule is PUSH_VIRUS_UPDATE.
        switch (rule) {
            case "PUSH_LOW_POWER":
                return new LowPowerPush();
            case "PUSH_MEMORY_CLEAN":
                return new MemoryPushChecker();
            case "PUSH_JUNK_FOND":
                return new JunkPushChecker();
            case "PUSH_PRIVATE_CLEAN":
                return new PrivateCleanPushChecker();
            case "PUSH_PROMT_SCAN":
                return new PromptScanPushChecker();
            case "PUSH_PROMT_LONG_TIME_SCAN":
                return new LongTimeScanPushChecker();
            case "PUSH_CPU_COOL":
                return new CpuCoolPushChecker();
            case "PUSH_APP_LOCKER":
                return new AppLockerPush();
            case "PUSH_APP_LOCKER_SNOOPER":
                // The snooper push is given the first lock candidate, which may be null.
                return new AppLockerSnooperPush(lockCandidate());
            default:
                return new VirusUpdatePushChecker();
        }
    }

    /** The first app the scan found worth locking, or null. */
    private AppInfo lockCandidate() {
        String apps = ScanManager.getInstance().getAppLockApps();
        if (TextUtils.isEmpty(apps)) {
            return null;
        }
        // Only the first comma-separated entry is used, trimmed: " a, b" gives "a", and a blank
        // first entry as in ",b" gives null.
        String pkg = apps.split(",")[0].trim();
        return pkg.isEmpty() ? null : new AppInfo(context, pkg);
    }
}
