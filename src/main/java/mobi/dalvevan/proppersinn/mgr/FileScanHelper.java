/*
 * Walks the external storage tree depth-first, using an explicit stack instead of recursion. The
 * traver receives each plain file until it asks to stop, the tree runs out, or its time budget
 * passes. On timeout it also receives a copy of the pending entries, and onScanEnd is called in
 * every case. getPackageName separately reads the package name from an APK file.
 */
package mobi.dalvevan.proppersinn.mgr;

import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import mobi.dalvevan.proppersinn.MyApp;

/**
 * Walks external storage on the calling thread and hands every file to an IRecusiveTraver.
 */
public class FileScanHelper {

    public interface IRecusiveTraver {
        /**
         * Return false to stop the walk.
         */
        boolean isFindFileThenContinue(File file);

        void onScanEnd();

        /**
         * Called with the files and folders not yet visited when excuteMaxTiem() ms have passed.
         */
        void leftOutTimeUnScaned(List<File> files);

        long excuteMaxTiem();
    }

    /**
     * An eager singleton with no fields; each scan keeps its stack and deadline local, so
     * concurrent calls share nothing.
     */
    private static final FileScanHelper INSTANCE = new FileScanHelper();

    public static FileScanHelper getInstance() {
        return INSTANCE;
    }

    public void scan(IRecusiveTraver traver) {
        // The deadline is fixed at the start and checked before each entry, so one slow file or
        // callback can run past it.
        long deadline = System.currentTimeMillis() + traver.excuteMaxTiem();
        Deque<File> pending = new ArrayDeque<>();
        pending.push(Environment.getExternalStorageDirectory());
        while (!pending.isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                // Hands over a copy of the entries still on the stack, folders and files alike, in
                // stack order.
                traver.leftOutTimeUnScaned(new ArrayList<>(pending));
                break;
            }
            File file = pending.pop();
            if (file.isDirectory()) {
                // listFiles returns null for an unreadable folder, which is then skipped.
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        pending.push(child);
                    }
                }
            } else if (!traver.isFindFileThenContinue(file)) {
                break;
            }
        }
        traver.onScanEnd();
    }

    /**
     * The package an APK file holds, or null when the file is not a readable APK.
     */
    public static String getPackageName(File apk) {
        // Only the name decides whether parsing is tried; case is ignored, so .APK counts as well.
        if (!apk.getName().toLowerCase().endsWith(".apk")) {
            return null;
        }
        PackageInfo info = MyApp.getContext().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info == null ? null : info.packageName;
    }
}
