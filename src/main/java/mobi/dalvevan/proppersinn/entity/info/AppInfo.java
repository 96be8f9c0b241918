/*
 * Pairs a package name with a label that is fixed at creation. The icon is not kept: getAppIcon
 * fetches it from the PackageManager on every call.
 */
package mobi.dalvevan.proppersinn.entity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed app as the scan reports it: package name and label; the icon is read on demand.
 */
public class AppInfo {
    private final String packageName;
    private final String appName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Null when the package is not installed.
     */
    public Drawable getAppIcon(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Looks up the ApplicationInfo first and asks for its icon. An uninstalled package
            // throws NameNotFoundException at the lookup, which becomes the null below.
            return pm.getApplicationIcon(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
