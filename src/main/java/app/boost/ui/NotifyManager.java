/*
 * Turns an event type into one notification. showNotify checks the matching user switch in
 * ScanManager, then either builds a PushMessage subclass with texts and an icon and lets it show
 * itself, or, for installs and updates, builds the APK notification directly with
 * NotificationCompat. Each kind uses its own fixed notification id.
 */
package app.boost.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.info.AppInfo;
import mobi.dalvevan.proppersinn.mgr.ScanManager;

/**
 * Notifications of the app-change and phone-monitor events. Types: 1 installed / 2 updated (an
 * installer APK of the package was found at path: tap deletes it), 3 junk left by a removed app
 * (cleaner), 4 charger unplugged below 100 % and 6 battery low (battery saver), 5 memory use high
 * (phone boost), 7 CPU hot (CPU cooler).
 */
public class NotifyManager {
    /**
     * Serves as both the notification id and the PendingIntent request code; PackageChangeReceiver
     * cancels by this same id after deleting the APK.
     */
    public static final int APK_NOTIFY_ID = 125;

    public static void showNotify(Context context, int type, String pkgName, String path, List<JunkInfo> junks) {
        Resources res = context.getResources();
        ScanManager sm = ScanManager.getInstance();
        PushMessage pm = null;
        // Type 3 needs a non-null junks list; the sizes are summed into one total, e.g. 3145728 +
        // 1572864 = 4718592 bytes shows "4.5 MB" in the title.
        if (type == 3 && sm.isCleanNotificationOn()) {
            long size = 0;
            for (JunkInfo junk : junks) {
                size += junk.getSize();
            }
            pm = new JunkNotification(res.getString(R.string.notify_residual_title, HomeKeyHandler.formatSize(size)),
                    res.getString(R.string.notify_residual_desc), res.getString(R.string.notification_clean),
                    icon(context, R.drawable.notification_junk), 120, null);
        } else if (type == 4 && sm.isBatteryNotificationOn()) {
            // The battery percent fills the title's format argument; types 4 and 6 share
            // BatteryPush and the battery switch but differ in texts and id (121 and 105).
            pm = new BatteryPush(res.getString(R.string.notify_unplug_title, Global.getBatteryInfo().getLevel()),
                    res.getString(R.string.notify_unplug_desc), res.getString(R.string.notification_clean),
                    icon(context, R.drawable.notification_battery), 121, null);
        } else if (type == 5 && sm.isMemoryNotificationOn()) {
            // The memory percent is cut to an int for the title, e.g. 83.7 shows as 83.
            pm = new MemoryNotification(res.getString(R.string.notify_memory_title, (int) AppStatusManager.getInstance().getMemoryPercent()),
                    res.getString(R.string.notification_memory_desc), res.getString(R.string.notification_boost),
                    icon(context, R.drawable.notification_boost), 106, null);
        } else if (type == 6 && sm.isBatteryNotificationOn()) {
            pm = new BatteryPush(res.getString(R.string.notify_battery_low_title, Global.getBatteryInfo().getLevel()),
                    res.getString(R.string.notification_battery_desc), res.getString(R.string.notification_clean),
                    icon(context, R.drawable.notification_battery), 105, null);
        } else if (type == 7) {
            // Type 7 is shown without checking a user switch; ScanManager converts the
            // temperature, and its unit string is appended.
            String degree = sm.toDisplayTemperature(sm.getCpuTemperature()) + sm.getTemperatureUnit();
            pm = new CpuCoolPush(res.getString(R.string.notify_cpu_hot_title, degree),
                    res.getString(R.string.cpu_cool_push_tap), res.getString(R.string.notification_optimize),
                    icon(context, R.drawable.cpu_cool_push), 111, null);
        } else if ((type == 1 || type == 2) && !TextUtils.isEmpty(path) && sm.isCleanNotificationOn()) {
            // Install and update need the installer APK's path, and nothing is shown without one;
            // a type whose switch is off also leaves pm null, so nothing is shown.
            showApkNotify(context, type, pkgName, path);
        }
        if (pm != null) {
            pm.show(context);
        }
    }

    private static void showApkNotify(Context context, int type, String pkgName, String path) {
        Resources res = context.getResources();
        AppInfo app = AppInfoLoader.getAppInfo(context, pkgName);
        // removed meanwhile: the package name stands for the label
        String label = app == null ? pkgName : app.getAppName();
        // With no app info there is no large icon, and the notification is built without one.
        Bitmap largeIcon = app == null ? null : DrawableUtil.drawableToBitmap(app.getAppIcon(context));
        // Explicit broadcast to PackageChangeReceiver carrying the APK path; both the body tap and
        // the delete button send it.
        Intent delete = new Intent(context, PackageChangeReceiver.class);
        delete.setAction(PackageChangeReceiver.ACTION_DELETE_APK);
        delete.putExtra(PackageChangeReceiver.EXTRA_PATH, path);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
        // request code, so the latest notice deletes the latest path.
        PendingIntent pi = PendingIntent.getBroadcast(context, APK_NOTIFY_ID, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        // Posts on PushManager's channel; the title picks the updated or installed text by type,
        // and the text shows the file size read from disk now, "0 B" if the file is missing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushManager.CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_small_logo)
                .setLargeIcon(largeIcon)
                .setContentTitle(res.getString(type == 2 ? R.string.notify_apk_updated : R.string.notify_apk_installed, label))
                .setContentText(res.getString(R.string.notify_apk_desc, HomeKeyHandler.formatSize(new File(path).length())))
                .setContentIntent(pi)
                .addAction(0, res.getString(R.string.notify_apk_delete), pi)
                .setAutoCancel(true);
        PushManager.getInstance(context).refresh();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(APK_NOTIFY_ID, builder.build());
    }

    private static Bitmap icon(Context context, int drawableId) {
        // Drawable resources are turned into bitmaps because the push classes take a Bitmap icon.
        return DrawableUtil.drawableToBitmap(context.getResources().getDrawable(drawableId));
    }
}
