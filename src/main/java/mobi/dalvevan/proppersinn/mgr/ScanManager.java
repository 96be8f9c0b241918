/*
 * A lazy singleton that runs the security scan and keeps its findings. startScan runs the stages
 * on a worker thread: user apps against the virus data and a dangerous-permission list, virus APKs
 * on external storage, browser records and the clipboard, then junk. Each stage posts its findings
 * to the main thread, where the fields are written, updateLevel recomputes the level and the
 * IStageChange listener is told. A scan id drops the reports of a scan that was stopped or
 * replaced. The last report waits for the eased progress to reach 100, then stores the result in
 * SettingsManager, where the getters read it back.
 */
package mobi.dalvevan.proppersinn.mgr;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.dalvevan.proppersinn.Iface.IProcessChange;
import mobi.dalvevan.proppersinn.Iface.IStageChange;
import mobi.dalvevan.proppersinn.Iface.JunkCallBack;
import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.SdScanProcessContrl;
import mobi.dalvevan.proppersinn.entity.info.AppInfo;
import mobi.dalvevan.proppersinn.entity.info.VirusEntity.SecurityLevel;
import mobi.dalvevan.proppersinn.event.ScanResultEvent;

import org.dragonboy.alog.ALog;

import app.boost.ui.CleanManager;
import app.boost.ui.CpuTemperature;
import app.boost.ui.EventBusHelper;
import app.boost.ui.JunkInfo;
import app.boost.ui.SettingsManager;

/**
 * The security scan (virus, privacy and junk stages on a worker thread, reported on the main
 * thread), its stored result, and the user's notification switches.
 */
public class ScanManager {
    private static final String TAG = "ScanManager";

    /**
     * An installed app that requests one of these is risky.
     */
    private static final String[] DANGEROUS_PERMISSIONS = {
            Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * Apps holding private content, offered for app lock when installed.
     */
    private static final String[] APPLOCK_CANDIDATES = {
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android",
            "org.telegram.messenger", "com.google.android.apps.messaging", "com.google.android.apps.photos"};

    /**
     * Keys of the stored result in SettingsManager; saveResult writes them all and the getters
     * below read them with their own defaults.
     */
    private static final String KEY_LEVEL = "SCAN_SECURITY_LEVEL";
    private static final String KEY_PROBLEMS = "SCAN_PROBLEM_COUNT";
    private static final String KEY_JUNK = "SCAN_JUNK_SIZE";
    private static final String KEY_PRIVACY = "SCAN_PRIVACY_COUNT";
    private static final String KEY_APPS = "SCAN_APP_COUNT";
    private static final String KEY_DURATION = "SCAN_DURATION";
    private static final String KEY_LAST_SCAN = "LAST_SCAN_TIME";
    private static final String KEY_PROMPT = "LAST_PROMPT_TIME";
    private static final String KEY_ACTIVE = "LAST_ACTIVE_TIME";

    private static ScanManager instance;

    private static SettingsManager prefs() {
        return SettingsManager.getInstance();
    }

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /**
     * Bound to the main looper, so every report the worker posts runs on the main thread, where
     * the scan fields are written.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // The scan in progress (or the last one); changed on the main thread only.
    private final List<AppInfo> virusApps = new ArrayList<>();
    private final Map<String, AppInfo> riskApps = new HashMap<>();
    private int extraDangerCount;
    private int clipboardSize;
    /**
     * resetScan replaces these lists rather than clearing them, so a list a getter already handed
     * out keeps its contents.
     */
    private List<String> browserRecords = new ArrayList<>();
    private List<String> searchRecords = new ArrayList<>();
    private long garbageSize;
    private int scannedAppCount;
    private SecurityLevel scanLevel = SecurityLevel.SAFETY;
    private boolean scanStopped;

    /**
     * Volatile because the worker compares it with its own id while the main thread increments it.
     * Each startScan or finishScan bumps it, which turns an older scan's loops and reports into
     * no-ops.
     */
    private volatile int scanId;
    /**
     * These three belong to the latest scan, and each startScan replaces them.
     */
    private IStageChange listener;
    private SdScanProcessContrl processContrl;
    private Runnable pendingGarbage;

    /**
     * startScan adds to these fields without clearing them and refuses to start while scanStopped
     * is set, so call this before each scan.
     */
    public void resetScan() {
        virusApps.clear();
        riskApps.clear();
        extraDangerCount = 0;
        clipboardSize = 0;
        browserRecords = new ArrayList<>();
        searchRecords = new ArrayList<>();
        garbageSize = 0;
        scannedAppCount = 0;
        scanLevel = SecurityLevel.SAFETY;
        scanStopped = false;
    }

    /**
     * Runs the three stages; the junk result is reported, and the whole result stored, when the
     * eased progress reaches 100. A scan stopped since the last resetScan does not start.
     */
    public void startScan(IStageChange stageChange) {
        if (scanStopped) {
            return;
        }
        // Pre-increment gives this scan a new id, so a scan still running elsewhere sees a
        // mismatch and stops reporting.
        final int id = ++scanId;
        listener = stageChange;
        // A junk report left from a previous scan is dropped, so it can't run at this scan's 100.
        pendingGarbage = null;
        final long start = System.currentTimeMillis();
        processContrl = new SdScanProcessContrl(new IProcessChange() {
            @Override
            public void onProcessChange(float percent) {
                // Progress from an older controller is ignored once a newer scan or finishScan has
                // changed scanId.
                if (id != scanId) {
                    return;
                }
                listener.onProcessing(percent);
                // The report is taken and nulled before it runs, so it runs only once even if
                // further ticks reach 100. Before the junk stage has posted, pendingGarbage is
                // null and reaching 100 only reports progress.
                if (percent >= 100f && pendingGarbage != null) {
                    Runnable garbage = pendingGarbage;
                    pendingGarbage = null;
                    garbage.run();
                }
            }
        });
        // The worker keeps this local copy, so a later startScan replacing processContrl does not
        // redirect this worker's progress.
        final SdScanProcessContrl contrl = processContrl;
        contrl.startTimed(0, 100);
        contrl.startTimer(start);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runStages(id, start, contrl);
            }
        }, "security-scan").start();
    }

    /**
     * The id is compared when the runnable runs, not when it is posted, so a scan stopped while
     * its reports wait in the queue is still dropped.
     */
    private void post(final int id, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == scanId) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Runs on the worker thread, in order: virus, privacy, junk. It writes only local maps and
     * lists; every shared field is written inside a posted runnable, so only the main thread
     * changes them.
     */
    private void runStages(final int id, final long start, final SdScanProcessContrl contrl) {
        final Context context = MyApp.getContext();
        post(id, new Runnable() {
            @Override
            public void run() {
                listener.onStageChange(IStageChange.StageType.STAET);
                listener.onStageChange(IStageChange.StageType.START_VIRUSES);
            }
        });
        // Loaded on the worker; its keys are compared with APK MD5 strings, both here and in
        // countVirusFiles.
        Map<String, String> virusData = VirusDataManager.getVirusData(context);
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = getUserPackages(context);
        final Map<String, AppInfo> virus = new HashMap<>();
        final Map<String, AppInfo> risk = new HashMap<>();
        for (int i = 0; i < packages.size(); i++) {
            // Checked once per app, so a stopped scan exits between apps; returning here also
            // skips every later stage and the stored result.
            if (id != scanId) {
                return;
            }
            final PackageInfo info = packages.get(i);
            final AppInfo app = new AppInfo(info.packageName, info.applicationInfo.loadLabel(pm).toString());
            post(id, new Runnable() {
                @Override
                public void run() {
                    listener.scanSingleIng(app.getAppName(), app.getPackageName(), "");
                }
            });
            String md5 = getApkMd5(info);
            // A virus match wins, so an app lands in at most one map: keyed by MD5 for viruses and
            // by package name for risks. Two apps sharing an MD5 keep only the later one.
            if (md5 != null && virusData.containsKey(md5)) {
                virus.put(md5, app);
            } else if (isRisky(info)) {
                risk.put(info.packageName, app);
            }
            // The target climbs to 60 over the apps; for example, after 3 of 10 apps it is 3 * 60
            // / 10 = 18, rounded down. With no user apps the loop never runs, so there is no
            // division by zero.
            contrl.startTimed((i + 1) * 60 / packages.size(), 100);
        }
        // The storage walk runs before the virus stage is reported, so onFindVirus waits for it,
        // up to 60 s. The installed virus MD5s are passed in so their APKs aren't counted twice.
        final int virusFiles = countVirusFiles(id, virusData, virus);
        final int appCount = packages.size();
        // Measured after the storage walk, so the virus time includes it.
        final long virusTime = System.currentTimeMillis() - start;
        post(id, new Runnable() {
            @Override
            public void run() {
                virusApps.addAll(virus.values());
                riskApps.putAll(risk);
                extraDangerCount = virusFiles;
                scannedAppCount = appCount;
                listener.onFindVirus(virus, risk, virusTime);
                updateLevel();
            }
        });

        // The selection bookmark = 0 keeps bookmarks out of the history rows. A provider that is
        // missing or refused yields an empty list, and the stage carries on.
        final List<String> browser = queryRecords(context, "content://browser/bookmarks", "url", "bookmark = 0");
        final List<String> search = queryRecords(context, "content://browser/searches", "search", null);
        // The progress target moves to 70 once both queries are done.
        contrl.startTimed(70, 100);
        post(id, new Runnable() {
            @Override
            public void run() {
                ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                // The clipboard counts as one trace when its first item coerces to non-empty text,
                // so clipboardSize is only ever 0 or 1.
                clipboardSize = clip != null && clip.getItemCount() > 0 && !TextUtils.isEmpty(clip.getItemAt(0).coerceToText(context)) ? 1 : 0;
                browserRecords = browser;
                searchRecords = search;
                // The privacy count is the clipboard plus both record lists; for example, 1 + 12 +
                // 3 = 16.
                listener.onFindPrivate(getPrivacyCount());
                updateLevel();
                // Announced after the privacy results, while the worker goes on to sum junk.
                listener.onStageChange(IStageChange.StageType.SCAN_SDCARD);
            }
        });

        // sumJunk runs to the end even if the scan is stopped meanwhile; post then drops its
        // report.
        final long junk = sumJunk(context);
        post(id, new Runnable() {
            @Override
            public void run() {
                garbageSize = junk;
                updateLevel();
                // Fixed when junk is reported, before the progress reaches 100, so the stored
                // duration covers the stages and not the rest of the animation.
                final long duration = System.currentTimeMillis() - start;
                // Held until onProcessChange sees 100; finishScan or a new startScan clears it
                // first, so a stopped scan never stores its result.
                pendingGarbage = new Runnable() {
                    @Override
                    public void run() {
                        saveResult(duration);
                        listener.onFindGarbage(junk);
                        EventBusHelper.getInstance().post(new ScanResultEvent.HandleDatas());
                    }
                };
                // Called only after pendingGarbage is set, so the 100 that follows finds the
                // report waiting.
                contrl.finishProcess(false);
            }
        });
    }

    /**
     * The worst finding wins: a virus app or virus file gives DANGER, then risky apps give RISK,
     * then junk or privacy traces give OPTIMIZABLE. The listener is told only on a real change,
     * with the old and the new level.
     */
    private void updateLevel() {
        SecurityLevel level;
        if (virusApps.size() + extraDangerCount > 0) {
            level = SecurityLevel.DANGER;
        } else if (riskApps.size() > 0) {
            level = SecurityLevel.RISK;
        } else if (garbageSize > 0 || getPrivacyCount() > 0) {
            level = SecurityLevel.OPTIMIZABLE;
        } else {
            level = SecurityLevel.SAFETY;
        }
        if (level != scanLevel) {
            listener.onSecurityLevelChange(scanLevel, level);
            scanLevel = level;
        }
    }

    private void saveResult(long duration) {
        prefs().putString(KEY_LEVEL, scanLevel.name());
        // Counts virus apps, virus files and risky apps; for example, 1 + 2 + 3 gives 6.
        prefs().putInt(KEY_PROBLEMS, virusApps.size() + extraDangerCount + riskApps.size());
        prefs().putLong(KEY_JUNK, garbageSize);
        prefs().putLong(KEY_PRIVACY, getPrivacyCount());
        prefs().putInt(KEY_APPS, scannedAppCount);
        prefs().putLong(KEY_DURATION, duration);
        prefs().putLong(KEY_LAST_SCAN, System.currentTimeMillis());
        ALog.d(TAG, 2, "scan result " + scanLevel + " problems " + getProblemCount());
    }

    /**
     * A stopped scan's worker and pending reports are dropped, nothing of it is stored, and home
     * shows the stored result again; a finished one was stored when it was reported.
     */
    public void finishScan(boolean stopped) {
        // True blocks startScan until resetScan clears it; finishScan(false) clears it as well.
        scanStopped = stopped;
        // Bumping the id makes the worker quit at its next check, and makes post drop anything it
        // still sends.
        scanId++;
        if (processContrl != null) {
            processContrl.finishProcess(true);
        }
        // Cleared as well, so no junk report and no save waits for a later 100.
        pendingGarbage = null;
        if (stopped) {
            // Only a stop posts HandleDatas here; a finished scan already posted it from its junk
            // report.
            EventBusHelper.getInstance().post(new ScanResultEvent.HandleDatas());
        }
    }

    public boolean isScanStopped() {
        return scanStopped;
    }

    private static List<PackageInfo> getUserPackages(Context context) {
        List<PackageInfo> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // Leaves out apps with the FLAG_SYSTEM bit and this app itself.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                packages.add(info);
            }
        }
        return packages;
    }

    private static String getApkMd5(PackageInfo info) {
        // An app without a source dir gets null, so it can only be judged by its permissions.
        return info.applicationInfo.sourceDir == null ? null : VirusDataManager.md5(new File(info.applicationInfo.sourceDir));
    }

    private static boolean isRisky(PackageInfo info) {
        if (info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                for (String dangerous : DANGEROUS_PERMISSIONS) {
                    if (dangerous.equals(permission)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 0 clean, 1 risky, 2 virus, by the scan's rules.
     */
    public int checkInstalledApp(Context context, String pkg) {
        // Applies the scan's rules to one package, loading the virus data again on each call; an
        // uninstalled package gives 0 instead of throwing.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
            String md5 = getApkMd5(info);
            if (md5 != null && VirusDataManager.getVirusData(context).containsKey(md5)) {
                return 2;
            }
            return isRisky(info) ? 1 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * APK files on external storage listed in the virus data, other than the installed ones.
     */
    private int countVirusFiles(final int id, final Map<String, String> virusData, final Map<String, AppInfo> virus) {
        final int[] count = {0};
        FileScanHelper.getInstance().scan(new FileScanHelper.IRecusiveTraver() {
            @Override
            public boolean isFindFileThenContinue(File file) {
                // Only .apk names are hashed; any other file just continues the walk.
                if (file.getName().toLowerCase().endsWith(".apk")) {
                    String md5 = VirusDataManager.md5(file);
                    // A file matching an installed virus app's MD5 is skipped so that APK isn't
                    // counted twice; two copies of another listed APK count as two.
                    if (md5 != null && virusData.containsKey(md5) && !virus.containsKey(md5)) {
                        count[0]++;
                    }
                }
                // Returns false once scanId has moved on, which stops the walk at the next file.
                return id == scanId;
            }

            @Override
            public void onScanEnd() {
            }

            @Override
            public void leftOutTimeUnScaned(List<File> files) {
            }

            @Override
            public long excuteMaxTiem() {
                // A 60 s budget; on timeout the unvisited entries are dropped, and the count so
                // far is returned.
                return 60 * 1000;
            }
        });
        // The one-element array lets the anonymous traver increment a count that the method can
        // return.
        return count[0];
    }

    /**
     * Rows of a browser provider; empty where the platform has none or refuses access.
     */
    private static List<String> queryRecords(Context context, String uri, String column, String selection) {
        List<String> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the one column is projected, so getString(0) reads it; a null cursor leaves the
            // list empty.
            cursor = context.getContentResolver().query(Uri.parse(uri), new String[]{column}, selection, null, null);
            while (cursor != null && cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            ALog.d(TAG, 2, "no browser records at " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after a failed read.
                cursor.close();
            }
        }
        return records;
    }

    private static long sumJunk(Context context) {
        long size = 0;
        // Adds getSize over every JunkInfo that CleanManager finds; the sum is 0 when it finds
        // none.
        for (JunkInfo junk : CleanManager.getInstance().findJunks(context)) {
            size += junk.getSize();
        }
        return size;
    }

    /**
     * Runs the junk stage alone on a worker thread, stores the size and reports it there.
     */
    public void scanJunk(final JunkCallBack callBack) {
        // Unlike startScan, this uses no scan id and calls back on the worker thread, so the
        // callback must change threads itself before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = sumJunk(MyApp.getContext());
                // Overwrites the junk size stored by the last full scan.
                prefs().putLong(KEY_JUNK, size);
                callBack.onFindJunk(size);
            }
        }, "junk-scan").start();
    }

    private int getPrivacyCount() {
        // A count of traces, not bytes; saveResult stores this count, which getExtraJunkSize reads
        // back.
        return clipboardSize + browserRecords.size() + searchRecords.size();
    }

    public List<AppInfo> getVirusApps() {
        // The live list, which later reports and resetScan keep changing.
        return virusApps;
    }

    /**
     * Virus APK files found on storage.
     */
    public int getExtraDangerCount() {
        return extraDangerCount;
    }

    public int getRiskCount() {
        return riskApps.size();
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    public List<String> getBrowserRecords() {
        return browserRecords;
    }

    public List<String> getSearchRecords() {
        return searchRecords;
    }

    public int getClipboardSize() {
        return clipboardSize;
    }

    // The stored result of the last finished scan.

    public String getSecurityLevel() {
        // Before any scan has been stored, the level reads as RISK.
        return prefs().getString(KEY_LEVEL, SecurityLevel.RISK.name());
    }

    /**
     * Virus apps, virus files and risky apps.
     */
    public int getProblemCount() {
        return prefs().getInt(KEY_PROBLEMS, 0);
    }

    public long getJunkSize() {
        // scanJunk also writes this key, so it can be newer than the rest of the stored result.
        return prefs().getLong(KEY_JUNK, 0L);
    }

    /**
     * Privacy traces (clipboard, browser history, searches).
     */
    public long getExtraJunkSize() {
        return prefs().getLong(KEY_PRIVACY, 0L);
    }

    public int getScannedAppCount() {
        return prefs().getInt(KEY_APPS, 0);
    }

    public long getScanDuration() {
        return prefs().getLong(KEY_DURATION, 0L);
    }

    public long getLastScanTime() {
        // 0 until a scan has finished and been stored.
        return prefs().getLong(KEY_LAST_SCAN, 0L);
    }

    /**
     * Installed apps worth locking, comma separated.
     */
    public String getAppLockApps() {
        PackageManager pm = MyApp.getContext().getPackageManager();
        List<String> apps = new ArrayList<>();
        for (String pkg : APPLOCK_CANDIDATES) {
            // A candidate counts as installed when getPackageInfo finds it; none installed gives
            // an empty string.
            try {
                pm.getPackageInfo(pkg, 0);
                apps.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return TextUtils.join(",", apps);
    }

    public long getLastPromptTime() {
        return prefs().getLong(KEY_PROMPT, 0L);
    }

    public void markPromptShown() {
        // Stores the current time in ms; getLastPromptTime returns 0 until the first stamp.
        prefs().putLong(KEY_PROMPT, System.currentTimeMillis());
    }

    public long getLastActiveTime() {
        return prefs().getLong(KEY_ACTIVE, 0L);
    }

    /**
     * Called when the main screen is left.
     */
    public void markActive() {
        prefs().putLong(KEY_ACTIVE, System.currentTimeMillis());
    }

    public int getCpuTemperature() {
        return CpuTemperature.getTemperature();
    }

    private static boolean isFahrenheit() {
        // Fahrenheit only when the default locale's country is US; every other country gets
        // Celsius.
        return "US".equals(Locale.getDefault().getCountry());
    }

    public int toDisplayTemperature(int celsius) {
        // Integer maths truncates: for 37 °C, 37 * 9 / 5 is 66, plus 32 gives 98.
        return isFahrenheit() ? celsius * 9 / 5 + 32 : celsius;
    }

    public String getTemperatureUnit() {
        return isFahrenheit() ? "\u00b0F" : "\u00b0C";
    }

    // Notification switches, all on by default.

    public boolean isSuspiciousNotificationOn() {
        return prefs().getBoolean("SUSPICIOUS_NOTIFICATION_ON", true);
    }

    public void setSuspiciousNotificationOn(boolean on) {
        prefs().putBoolean("SUSPICIOUS_NOTIFICATION_ON", on);
    }

    public boolean isRecordsNotificationOn() {
        return prefs().getBoolean("RECORDS_NOTIFICATION_ON", true);
    }

    public void setRecordsNotificationOn(boolean on) {
        prefs().putBoolean("RECORDS_NOTIFICATION_ON", on);
    }

    public boolean isCleanNotificationOn() {
        return prefs().getBoolean("CLEAN_NOTIFICATION_ON", true);
    }

    public void setCleanNotificationOn(boolean on) {
        prefs().putBoolean("CLEAN_NOTIFICATION_ON", on);
    }

    public boolean isMemoryNotificationOn() {
        return prefs().getBoolean("MEMORY_NOTIFICATION_ON", true);
    }

    public void setMemoryNotificationOn(boolean on) {
        prefs().putBoolean("MEMORY_NOTIFICATION_ON", on);
    }

    public boolean isBatteryNotificationOn() {
        return prefs().getBoolean("BATTERY_NOTIFICATION_ON", true);
    }

    public void setBatteryNotificationOn(boolean on) {
        prefs().putBoolean("BATTERY_NOTIFICATION_ON", on);
    }
}
