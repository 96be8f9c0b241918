/*
 * Static helpers over settings, system services and size formatting. The size helpers share
 * unitIndex, so the value and unit of one size always agree. The app-lock tip,
 * persistent-notification mark and home-key flag read and write SettingsManager keys. The share,
 * launcher-entry and usage-access helpers each wrap one system service. No state is held beyond
 * the constant keys and limits.
 */
package app.boost.ui;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;

import mobi.dalvevan.proppersinn.MyApp;

public class HomeKeyHandler {
    /**
     * Units by powers of 1024: index i means the size was divided by 1024 i times.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final String KEY_ENABLED = "HOME_KEY_ENABLED";
    private static final String KEY_RED_STATUS = "app_nf_red_status";
    private static final int APPLOCK_TIP_MAX = 3;
    private static final long APPLOCK_TIP_GAP = 24L * 60 * 60 * 1000;

    /**
     * Divides while the value is at least 1024 and stops at TB: 1023 gives 0 (B), 1536 gives 1
     * (KB), and sizes of 1024 TB and up stay at TB; a negative size stays at 0.
     */
    private static int unitIndex(long size) {
        int i = 0;
        double s = size;
        while (s >= 1024 && i < UNITS.length - 1) {
            s /= 1024;
            i++;
        }
        return i;
    }

    /** The number part of a size: bytes as is, larger units with one decimal ("12.5"). */
    public static String formatSizeValue(long size) {
        int i = unitIndex(size);
        // For 1536, i is 1 and 1536 / 1024 = 1.5, so the value is "1.5" and formatSize gives "1.5
        // KB"; Locale.US keeps the dot as the decimal separator.
        return i == 0 ? String.valueOf(size) : String.format(Locale.US, "%.1f", size / Math.pow(1024, i));
    }

    public static String formatSizeUnit(long size) {
        return UNITS[unitIndex(size)];
    }

    public static String formatSize(long size) {
        return formatSizeValue(size) + " " + formatSizeUnit(size);
    }

    public static String getLanguage(Context context) {
        // Uses this context's configuration, which can differ from the default locale that
        // DeviceUtil.getLanguage reads.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** A tall screen (height at least twice the width, e.g. 18:9). */
    public static boolean isSpecialScreen(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // getRealMetrics counts the whole panel including system bars, and max/min make the test
        // work in either orientation: 1080x2160 gives 2160 ≥ 2160, true; 1080x1920 gives false.
        return Math.max(dm.widthPixels, dm.heightPixels) >= 2 * Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing, and only MODE_ALLOWED counts as
        // access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** While app lock is off and its guide not done: at most 3 times, a day apart. */
    public static boolean shouldShowApplockTip(Context context) {
        SettingsManager settings = SettingsManager.getInstance();
        // This only reads; nothing here moves the tip count or the tip time forward.
        return !settings.isAppLockEnabled() && !settings.isAppLockGuideDone()
                && settings.getApplockTipCount() < APPLOCK_TIP_MAX
                && System.currentTimeMillis() - settings.getApplockTipTime() >= APPLOCK_TIP_GAP;
    }

    /** Shares the image file (when there) with the texts through the system chooser. */
    public static void shareImage(Context context, String imagePath, String message, String title,
                                  String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        File file = new File(imagePath);
        // If the image is missing, the same texts are shared as plain text.
        if (file.exists()) {
            // The authority is the package name plus ".fileprovider", which has to match the
            // manifest's FileProvider entry, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI; without it the target can't open the
            // image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // NEW_TASK lets a non-Activity context, such as a service, start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Hides the launcher entry (the main screen) when shown, shows it when hidden. */
    public static void toggleLogo(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName launcher = new ComponentName(context, MyApp.getInstance().getMainActivityClass());
        // Any state other than DISABLED, DEFAULT included, counts as shown, so the first call
        // hides the entry.
        boolean disabled = pm.getComponentEnabledSetting(launcher) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(launcher, disabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /** The red mark of the persistent notification, as OngoingNotifyPush last stored it. */
    public static boolean getNotificationState() {
        // Stored as the string "1" or "0"; a missing key reads as "0", which is false.
        return "1".equals(SettingsManager.getInstance().getString(KEY_RED_STATUS, "0"));
    }

    public static void showPersistNotification(Context context, boolean redStatus) {
        new OngoingNotifyPush(redStatus).show(context);
    }

    public static boolean isEnabled() {
        // A missing key reads as true, so the feature is on until it is set off.
        return SettingsManager.getInstance().getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        SettingsManager.getInstance().putBoolean(KEY_ENABLED, enabled);
    }
}
