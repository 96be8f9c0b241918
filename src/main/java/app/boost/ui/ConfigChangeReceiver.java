/*
 * Forwards two config-change broadcasts to BackgroudWorkService as notify types. register adds one
 * instance on the application context for the app-wide APP_CONFIG_CHANGE action. It adds another
 * on LocalBroadcastManager for APP_CONF_FILE_CHANGE, which therefore only arrives from inside this
 * process.
 */
package app.boost.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import mobi.dalvevan.proppersinn.service.BackgroudWorkService;

/** Hands the app config change and the (local) conf-file descriptor change to BackgroudWorkService. */
public class ConfigChangeReceiver extends BroadcastReceiver {
    private static final String APP_CONFIG_CHANGE = "mobi.dalvevan.proppersinn.APP_CONFIG_CHANGE";
    private static final String APP_CONF_FILE_CHANGE = "mobi.dalvevan.proppersinn.APP_CONF_FILE_CHANGE";

    public static void register(Context context) {
        Context app = context.getApplicationContext();
        // These receivers are never unregistered, so calling register twice delivers each
        // broadcast twice.
        app.registerReceiver(new ConfigChangeReceiver(), new IntentFilter(APP_CONFIG_CHANGE));
        LocalBroadcastManager.getInstance(app).registerReceiver(new ConfigChangeReceiver(), new IntentFilter(APP_CONF_FILE_CHANGE));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than APP_CONFIG_CHANGE maps to the conf-file notify type.
        BackgroudWorkService.startBroadCastNotify(context, APP_CONFIG_CHANGE.equals(intent.getAction())
                ? BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE
                : BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE);
    }
}
