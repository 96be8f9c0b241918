/*
 * Finds, sizes and deletes junk files on external storage. findJunks builds the set of installed
 * package names, walks storage through FileScanHelper and classifies each file with junkType.
 * findResidualJunks looks only at the three folders of one named package. clean deletes whatever
 * paths it is given, stores the time in SettingsManager and reposts the persistent notification;
 * needClean reads that time back to hold off another clean for five minutes.
 */
package app.boost.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.dragonboy.alog.ALog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.mgr.FileScanHelper;

/**
 * Finds and deletes junk on external storage. The junk rule (junkType) is the one the home scan
 * uses too.
 */
public class CleanManager {
    private static final String TAG = "CleanManager";
    private static final String LAST_CLEAN_TIME = "LAST_CLEAN_TIME";
    private static final long CLEAN_GAP = 5 * 60 * 1000L;
    /**
     * Captures the package-like folder name right after the storage root, optionally behind
     * Android/data/ or Android/obb/. The name needs two or more dot-separated parts, each starting
     * with a letter. For example, "/Android/data/com.example.app/cache/a" yields com.example.app,
     * while "/Download/a" does not match because it has no dot.
     */
    private static final Pattern RESIDUAL = Pattern.compile("^/(?:Android/(?:data|obb)/)?([a-zA-Z]\\w*(?:\\.[a-zA-Z]\\w*)+)/");
    private static CleanManager sInstance;

    public static synchronized CleanManager getInstance() {
        if (sInstance == null) {
            sInstance = new CleanManager();
        }
        return sInstance;
    }

    /**
     * False within five minutes of the last clean.
     */
    public boolean needClean() {
        // A missing time reads as 0, so the first check is true. A clean 3 minutes ago gives
        // 180000 ms, which is not above 300000, so the answer is false.
        return System.currentTimeMillis() - SettingsManager.getInstance().getLong(LAST_CLEAN_TIME, 0L) > CLEAN_GAP;
    }

    /**
     * Walks external storage on the calling thread; run it off the main thread.
     */
    public List<JunkInfo> findJunks(Context ctx) {
        final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        final Set<String> installed = new HashSet<>();
        // Flags of 0 give a basic PackageInfo, which is enough for the names; the set makes each
        // lookup in junkType constant time.
        for (PackageInfo info : ctx.getPackageManager().getInstalledPackages(0)) {
            installed.add(info.packageName);
        }
        final List<JunkInfo> junks = new ArrayList<>();
        FileScanHelper.getInstance().scan(new FileScanHelper.IRecusiveTraver() {
            @Override
            public boolean isFindFileThenContinue(File file) {
                int type = junkType(file, root, installed);
                // junkType returns -1 for files to keep.
                if (type >= 0) {
                    junks.add(new JunkInfo(file.getPath(), file.getName(), file.length(), type));
                }
                // Returning true keeps the walk going after every file, junk or not.
                return true;
            }

            @Override
            public void onScanEnd() {
            }

            @Override
            public void leftOutTimeUnScaned(List<File> files) {
            }

            @Override
            public long excuteMaxTiem() {
                return 10 * 60 * 1000;
            }
        });
        ALog.d(TAG, 2, "findJunks: " + junks.size());
        return junks;
    }

    /**
     * The junk rule: files in the folder of a package that is not installed (Android/data/<pkg>,
     * Android/obb/<pkg> or /<pkg>, as findResidualJunks looks), files under a cache or .thumbnails
     * folder, *.tmp, *.log, and .apk files whose package is installed. Returns a JunkInfo.TYPE_* or -1.
     */
    private static int junkType(File file, String root, Set<String> installed) {
        String path = file.getAbsolutePath();
        // Paths are made relative to the storage root so the pattern's ^/ anchors there. Paths
        // outside the root are matched as they are.
        if (path.startsWith(root)) {
            path = path.substring(root.length());
        }
        Matcher residual = RESIDUAL.matcher(path);
        // The residual check runs first, so a cache folder of an uninstalled package counts as
        // TYPE_RESIDUAL rather than TYPE_CACHE.
        if (residual.find() && !installed.contains(residual.group(1))) {
            return JunkInfo.TYPE_RESIDUAL;
        }
        // Lowercasing lets "/Cache/" and "X.LOG" match too. The relative path keeps its leading
        // slash, so a cache folder at the root also matches "/cache/".
        String rel = path.toLowerCase();
        String name = file.getName().toLowerCase();
        if (rel.contains("/cache/") || rel.contains("/.cache/")) {
            return JunkInfo.TYPE_CACHE;
        }
        if (rel.contains("/.thumbnails/")) {
            return JunkInfo.TYPE_THUMBNAIL;
        }
        if (name.endsWith(".tmp")) {
            return JunkInfo.TYPE_TEMP;
        }
        if (name.endsWith(".log")) {
            return JunkInfo.TYPE_LOG;
        }
        // An apk whose package is not in the installed set is kept.
        if (name.endsWith(".apk") && installed.contains(FileScanHelper.getPackageName(file))) {
            return JunkInfo.TYPE_APK;
        }
        return -1;
    }

    /**
     * What an uninstalled package left: its Android/data and Android/obb folders and a folder
     * named after it at the storage root.
     */
    public List<JunkInfo> findResidualJunks(String pkg, Context ctx) {
        File root = Environment.getExternalStorageDirectory();
        List<JunkInfo> junks = new ArrayList<>();
        // Each existing folder becomes one JunkInfo named by the package and sized recursively.
        // Missing folders are skipped, so the list can be empty.
        File[] dirs = {new File(root, "Android/data/" + pkg), new File(root, "Android/obb/" + pkg), new File(root, pkg)};
        for (File dir : dirs) {
            if (dir.exists()) {
                junks.add(new JunkInfo(dir.getPath(), pkg, sizeOf(dir), JunkInfo.TYPE_RESIDUAL));
            }
        }
        return junks;
    }

    /**
     * Deletes the files and folders, records the clean time (the persistent notification is posted
     * again to follow it) and returns the bytes really freed.
     */
    public long clean(List<JunkInfo> junks) {
        long freed = 0;
        for (JunkInfo junk : junks) {
            // Deletion works per path, and a path that is already gone frees 0 without an error.
            freed += delete(new File(junk.getPath()));
        }
        // The time is stored even when nothing was freed, so needClean returns false for the next
        // five minutes either way.
        SettingsManager.getInstance().putLong(LAST_CLEAN_TIME, System.currentTimeMillis());
        if (PushManager.isPersistNotificationEnabled(MyApp.getContext())) {
            HomeKeyHandler.showPersistNotification(MyApp.getContext(), HomeKeyHandler.getNotificationState());
        }
        ALog.d(TAG, 2, "clean freed " + freed);
        return freed;
    }

    /**
     * Children are deleted first because File.delete only removes empty directories. Only regular
     * files' lengths count, and only when their delete succeeded, so undeletable files add
     * nothing.
     */
    private static long delete(File file) {
        long freed = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        long size = file.isFile() ? file.length() : 0;
        if (file.delete()) {
            freed += size;
        }
        return freed;
    }

    /**
     * listFiles returns null for a plain file or an unreadable folder, which then counts its own
     * length. An empty folder gives 0.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
