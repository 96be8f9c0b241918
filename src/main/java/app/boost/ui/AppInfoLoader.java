/*
 * Builds an AppInfo with the package name and user-visible label of an installed package. It
 * returns null instead of throwing when the PackageManager does not know the package.
 */
package app.boost.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import mobi.dalvevan.proppersinn.entity.info.AppInfo;

public class AppInfoLoader {

    /** The installed package's name and label, or null when it is not installed. */
    public static AppInfo getAppInfo(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags of 0 are enough, because only the basic ApplicationInfo is needed to read the
            // label.
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            return new AppInfo(pkg, pm.getApplicationLabel(ai).toString());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
