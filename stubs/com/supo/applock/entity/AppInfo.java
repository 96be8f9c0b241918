// Stand-in for the app-lock module's app entity (com.supo.applock): a package's label and icon from PackageManager.
package com.supo.applock.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private final String packageName;
    private String appLabel;

    public AppInfo(Context context, String packageName) {
        this.packageName = packageName;
        PackageManager pm = context.getPackageManager();
        try {
            appLabel = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            appLabel = null;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public Drawable getAppIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
