/*
 * Splits incoming broadcasts into the APK-delete tap and package events. A delete tap removes the
 * file and clears NotifyManager's APK notification. A package event is mapped to a change code and
 * passed to BackgroudWorkService. A new install is also checked by ScanManager, whose result picks
 * the danger push, the risk push or nothing. Each push goes through its checker's doCheck instead
 * of being shown directly.
 */
package app.boost.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.info.AppInfo;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.dalvevan.proppersinn.service.BackgroudWorkService;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Registered by MyApp for package added/replaced/removed: hands each change to
 * BackgroudWorkService (1 installed, 2 updated, 3 removed) and checks a new install with the
 * scan's rules. Also receives the "delete installer APK" tap of NotifyManager's notification.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Action and extra name shared with NotifyManager, which builds the delete PendingIntent from
     * them.
     */
    public static final String ACTION_DELETE_APK = "mobi.dalvevan.proppersinn.ACTION_DELETE_APK";
    public static final String EXTRA_PATH = "apk_path";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_DELETE_APK.equals(action)) {
            // The notification is cancelled whether or not the delete succeeds.
            new File(intent.getStringExtra(EXTRA_PATH)).delete();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NotifyManager.APK_NOTIFY_ID);
            return;
        }
        // Package broadcasts carry "package:<name>" as data, and the scheme-specific part is the
        // package name.
        String pkg = intent.getData().getSchemeSpecificPart();
        // An update sends REMOVED and ADDED with EXTRA_REPLACING true, then REPLACED; skipping the
        // replacing pair makes an update report only code 2.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
            BackgroudWorkService.startAppChange(context, 1, pkg);
            checkNewInstall(context, pkg);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            BackgroudWorkService.startAppChange(context, 2, pkg);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            BackgroudWorkService.startAppChange(context, 3, pkg);
        }
    }

    /** 2 (virus) pushes the danger notification, 1 (risky) the risk one if the user allows it. */
    private void checkNewInstall(Context context, String pkg) {
        int result = ScanManager.getInstance().checkInstalledApp(context, pkg);
        // A result of 0 stops here.
        if (result == 0 || (result == 1 && !ScanManager.getInstance().isSuspiciousNotificationOn())) {
            return;
        }
        Resources res = context.getResources();
        AppInfo app = AppInfoLoader.getAppInfo(context, pkg);
        // App info can be missing if the app was removed again in the meantime; then no push is
        // built.
        if (app == null) {
            return;
        }
        String label = app.getAppName();
        Bitmap icon = DrawableUtil.drawableToBitmap(app.getAppIcon(context));
        // The rule items are looked up by name in the app's push config and handed to each push
        // with its checker.
        PushConfigBean config = AppConfigManager.getConfig(context).getPushConfigBean();
        if (result == 2) {
            new NewInstallPushChecker(new NewInstallDangerPush(res.getString(R.string.notify_danger_title, label),
                    res.getString(R.string.notify_danger_desc), res.getString(R.string.notification_scan), icon, pkg, 102,
                    config.getRuleItemByName("PUSH_NEW_INSTALL_DANGEROUS"))).doCheck();
        } else {
            new RiskFondPushChecker(new RiskFoundPush(res.getString(R.string.notify_risk_title, label),
                    res.getString(R.string.notify_risk_desc), res.getString(R.string.notify_risk_button), icon, pkg, 103,
                    config.getRuleItemByName("PUSH_RISK_FOND"))).doCheck();
        }
    }
}
