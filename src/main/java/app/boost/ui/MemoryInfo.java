/*
 * Static reads of system RAM figures; each call fills a new ActivityManager.MemoryInfo, so the
 * values are current at call time.
 */
package app.boost.ui;

import android.app.ActivityManager;
import android.content.Context;

import mobi.dalvevan.proppersinn.MyApp;

/**
 * Total and available RAM in bytes, from ActivityManager.MemoryInfo.
 */
public class MemoryInfo {

    public static long getTotalMemory() {
        // Total memory always reads through the app context, while available memory uses the
        // caller's context.
        return read(MyApp.getContext()).totalMem;
    }

    public static long getAvailableMemory(Context ctx) {
        return read(ctx).availMem;
    }

    private static ActivityManager.MemoryInfo read(Context ctx) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
