/*
 * Builds the list of running apps. Each running process is mapped to its packages, user-installed
 * ones other than this app are kept, and the process's memory is added to every package it hosts.
 * getRunningAppItems wraps that list with icons for the screens, and stopSelected and stop ask the
 * system to kill the background processes of chosen packages. Memory is the only mutable field,
 * and it changes only while getRunningApps merges processes.
 */
package app.boost.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.dalvevan.proppersinn.entity.AppEntity;

/**
 * A running non-system app: package, label and the memory (bytes) its processes use.
 */
public class ProcessInfo {
    private final String packageName;
    private final String name;
    private long memory;

    public ProcessInfo(String packageName, String name, long memory) {
        this.packageName = packageName;
        this.name = name;
        this.memory = memory;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public long getMemory() {
        return memory;
    }

    /**
     * Running processes of other non-system apps. When the platform reports only this app's own
     * processes (Android 5.1+), installed non-system packages that are not in the stopped state
     * stand for the running ones.
     */
    public static List<ProcessInfo> getRunningApps(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = ctx.getPackageManager();
        // The LinkedHashMap keeps packages in the order they are first seen and folds several
        // processes of one package into a single entry.
        Map<String, ProcessInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process without a package list is taken to belong to the package named like
                // the process.
                String[] pkgs = process.pkgList != null ? process.pkgList : new String[]{process.processName};
                long memory = processMemory(am, process.pid);
                for (String pkg : pkgs) {
                    // A process shared by two packages adds its full memory to both of them. A
                    // package rejected by isUserApp is checked again for each later process that
                    // names it, since only accepted packages enter the map.
                    ProcessInfo info = apps.get(pkg);
                    if (info != null) {
                        info.memory += memory;
                    } else if (isUserApp(ctx, pm, pkg)) {
                        apps.put(pkg, new ProcessInfo(pkg, AppInfoLoader.getAppInfo(ctx, pkg).getAppName(), memory));
                    }
                }
            }
        }
        if (apps.isEmpty()) {
            // Fallback entries carry memory 0 and take their label from the package manager, not
            // from AppInfoLoader.
            for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                if ((app.flags & ApplicationInfo.FLAG_STOPPED) == 0 && isUserApp(ctx, pm, app.packageName)) {
                    apps.put(app.packageName, new ProcessInfo(app.packageName, app.loadLabel(pm).toString(), 0));
                }
            }
        }
        return new ArrayList<>(apps.values());
    }

    /**
     * The running apps with their icons, all selected, as the tool screens list them.
     */
    public static List<AppEntity.ProcessInfoWrapper> getRunningAppItems(Context ctx) {
        List<AppEntity.ProcessInfoWrapper> items = new ArrayList<>();
        for (ProcessInfo info : getRunningApps(ctx)) {
            AppEntity.ProcessInfoWrapper item = new AppEntity.ProcessInfoWrapper();
            item.processInfo = info;
            item.appIcon = AppIconLoader.loadIcon(ctx, info.getPackageName());
            items.add(item);
        }
        return items;
    }

    /**
     * Stops the background processes of the selected items.
     */
    public static void stopSelected(Context ctx, List<AppEntity.ProcessInfoWrapper> items) {
        for (AppEntity.ProcessInfoWrapper item : items) {
            if (item.selected) {
                stop(ctx, item.processInfo.getPackageName());
            }
        }
    }

    public static void stop(Context ctx, String pkg) {
        ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(pkg);
    }

    private static boolean isUserApp(Context ctx, PackageManager pm, String pkg) {
        // This app never lists itself, and a package that is no longer installed counts as not a
        // user app.
        if (pkg.equals(ctx.getPackageName())) {
            return false;
        }
        try {
            return (pm.getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long processMemory(ActivityManager am, int pid) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        // getTotalPss is in kilobytes, so 2048 becomes 2,097,152 bytes; a missing or empty answer
        // counts as 0.
        return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() * 1024L : 0;
    }
}
