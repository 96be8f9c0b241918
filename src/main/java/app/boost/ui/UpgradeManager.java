/*
 * Decides whether an update is offered by comparing the newest version code in the app config with
 * the installed package's versionCode; one lazily built, synchronized singleton serves all
 * callers.
 */
package app.boost.ui;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Compares the newest version code published in the app config with the installed one.
 */
public class UpgradeManager {
    private static UpgradeManager instance;
    private final Context context;

    private UpgradeManager(Context context) {
        this.context = context;
    }

    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived singleton does not hold on to the
            // calling activity.
            instance = new UpgradeManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasNewVersion() {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // The comparison is strictly greater: config 12 against installed 12 gives false, and
            // config 13 gives true.
            return AppConfigManager.getConfig(context).getNewVersionCode() > installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
