/*
 * Handles two phone-event intents on an IntentService worker thread. For the all-monitor action,
 * it asks MonitorManager for the next monitor type and disables monitoring. Unless the type is
 * NONE, it then posts a job to the main thread that resets any active monitor, starts the new
 * type, and records its time, type and configs back in MonitorManager. For a power disconnect, it
 * shows a charge notification when the charge monitor is enabled and the battery is below full.
 * Callers start it through startMonitor.
 */
package mobi.dalvevan.proppersinn.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import mobi.dalvevan.proppersinn.mgr.MonitorManager;

import org.dragonboy.alog.ALog;

import app.boost.ui.AppConfigManager;
import app.boost.ui.Global;
import app.boost.ui.MonitorController;
import app.boost.ui.NotifyManager;

public class PhoneMonitorService extends IntentService {

    private static final String TAG = "PhoneMonitorService";
    private static final String INTNT_TYPE_ALL_MONITOR = "mobi.dalvevan.proppersinn.INTNT_TYPE_ALL_MONITOR";
    private static final String INTENT_KEY = "monitor_intent_key";
    private static final int MSG_FORCE_STOP_UNLOCK_MONITOR = 0;
    private static final int MSG_RESUME_UNLOCK_MONITOR = 1;

    /**
     * Bound to the main looper, so runnables posted from onHandleIntent run on the main thread
     * instead of the worker.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FORCE_STOP_UNLOCK_MONITOR) {
            } else if (msg.what == MSG_RESUME_UNLOCK_MONITOR) {
            }
        }
    };

    /**
     * Returns null, so clients cannot bind and must start the service instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public PhoneMonitorService() {
        super("PhoneMonitorService");
    }

    /**
     * IntentService uses the given name for its worker thread.
     */
    public PhoneMonitorService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equalsIgnoreCase(INTNT_TYPE_ALL_MONITOR)) {
            final MonitorManager.MonitorType monitorType = MonitorManager.getInstance().getNextMonitorType(this);
            // Monitoring is switched off here, before the next type is started on the main thread.
            MonitorController.setMonitorEnabled(this, false);
            if (monitorType != MonitorManager.MonitorType.NONE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resets only when both a receiver and a config exist from an earlier
                        // start.
                        if (MonitorController.monitorReceiver != null
                                && MonitorController.monitorConfig != null) {
                            MonitorController.resetMonitor();
                        }
                        MonitorController.startMonitorType(getApplicationContext(), monitorType);
                        MonitorManager.getInstance().setLastMonitorTime(System.currentTimeMillis());
                        MonitorManager.getInstance().setMonitorType(monitorType);
                        MonitorManager.getInstance().setMonitorConfigs(AppConfigManager.getConfig(getApplicationContext()).getAllMonitorConfig());
                    }
                });
            }
        } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
            // Returns early when the charge monitor config is disabled.
            if (!AppConfigManager.getConfig(this).getPhoneMonitorChargeConfig().isEnable()) {
                ALog.d(TAG, 4, "charge-----开关关闭！");
                return;
            }
            // Notify type 4 is shown only for a level under 100; at exactly 100 the code just
            // logs.
            if (Global.getBatteryInfo().getLevel() < 100) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NotifyManager.showNotify(PhoneMonitorService.this, 4, null, null,null);
                    }
                });
            } else {
                ALog.d(TAG, 4, "电量=100");
            }
        }
    }

    /**
     * Action and monitorType are each optional. An intent without an action is ignored by
     * onHandleIntent.
     */
    public static void startMonitor(Context appContext, String action, String monitorType) {
        Intent intent = new Intent(appContext, PhoneMonitorService.class);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(monitorType)) {
            intent.putExtra(INTENT_KEY, monitorType);
        }
        appContext.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
