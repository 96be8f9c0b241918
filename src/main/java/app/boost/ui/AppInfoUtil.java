/*
 * Reads the app's own version name and manifest channel value through a lazily created singleton
 * that holds the application context. Both getters return an empty string rather than throwing
 * when the package lookup fails.
 */
package app.boost.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfoUtil {
    private static final String CHANNEL_KEY = "CHANNEL";
    private static AppInfoUtil instance;
    private final Context context;

    private AppInfoUtil(Context context) {
        // The application context is kept so the singleton does not hold on to whichever activity
        // created it first.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInfoUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoUtil(context);
        }
        return instance;
    }

    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel from the manifest's meta-data "CHANNEL". */
    public String getChannel() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a missing CHANNEL key into the text "null", not "". Only a
            // manifest with no meta-data at all gives "", and a numeric value becomes its decimal
            // text.
            return metaData == null ? "" : String.valueOf(metaData.get(CHANNEL_KEY));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
