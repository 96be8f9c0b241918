/*
 * Runs one phone monitor at a time through a broadcast receiver on the application context.
 * startMonitorType drops any earlier receiver, loads the type's config from MonitorManager and
 * listens for unplug plus the type's own triggers. Each broadcast goes to onMonitorEvent, which
 * moves to the next type once the interval has passed, hands unplug events to PhoneMonitorService,
 * and raises a NotifyManager notification when the threshold is met. All state is static, and the
 * public entry points are synchronized on the class.
 */
package app.boost.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.dragonboy.alog.ALog;

import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.mgr.MonitorManager;
import mobi.dalvevan.proppersinn.service.PhoneMonitorService;
import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

/** Watches the condition of one monitor type and notifies when it is met. */
public class MonitorController {
    private static final String TAG = "MonitorController";
    /**
     * Set when a receiver is registered and cleared by resetMonitor; setMonitorEnabled uses it to
     * tell whether a monitor is running.
     */
    public static BroadcastReceiver monitorReceiver;
    public static AppConfigBean.MonitorConfig monitorConfig;
    /**
     * Kept through resetMonitor, so setMonitorEnabled(true) can restart the last type; NONE means
     * no type was ever started.
     */
    private static MonitorManager.MonitorType monitorType = MonitorManager.MonitorType.NONE;
    private static Context appContext;

    public static synchronized void startMonitorType(Context context, MonitorManager.MonitorType type) {
        // Unregisters any previous receiver first, so two calls in a row never leave two receivers
        // registered.
        resetMonitor();
        appContext = context.getApplicationContext();
        monitorType = type;
        monitorConfig = MonitorManager.getInstance().getConfig(appContext, type);
        // Every type listens for power disconnect. MEMORY adds screen-on and the minute tick, and
        // BATTERY and CPU add battery changes, a sticky broadcast that is delivered once right at
        // registration.
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        if (type == MonitorManager.MonitorType.MEMORY) {
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_TIME_TICK);
        } else if (type == MonitorManager.MonitorType.BATTERY || type == MonitorManager.MonitorType.CPU) {
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        }
        monitorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onMonitorEvent(c, intent.getAction());
            }
        };
        ALog.d(TAG, 2, "start monitor " + type);
        // Registered on the application context, which resetMonitor later uses to unregister.
        appContext.registerReceiver(monitorReceiver, filter);
    }

    public static synchronized void resetMonitor() {
        // Resetting with nothing registered only clears the fields.
        if (monitorReceiver != null) {
            appContext.unregisterReceiver(monitorReceiver);
        }
        monitorReceiver = null;
        monitorConfig = null;
    }

    public static synchronized void setMonitorEnabled(Context context, boolean enabled) {
        if (!enabled) {
            resetMonitor();
        } else if (monitorReceiver == null && monitorType != MonitorManager.MonitorType.NONE) {
            startMonitorType(context, monitorType);
        }
    }

    private static void onMonitorEvent(Context context, String action) {
        // The config is read once into a local because resetMonitor below sets the field to null;
        // the rest of this event still runs with the old config.
        AppConfigBean.MonitorConfig config = monitorConfig;
        // Once the type's interval (seconds) has passed since it started, this type stops and the
        // service starts the next enabled one.
        if (config != null && System.currentTimeMillis() - MonitorManager.getInstance().getLastMonitorTime() >= config.interval * 1000L) {
            resetMonitor();
            PhoneMonitorService.startMonitor(context, Constant.IntentAction.INTNT_TYPE_ALL_MONITOR, null);
        }
        // Unplug goes to the service with the current type's name, whatever the type, and ends
        // this event without a threshold check.
        if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            PhoneMonitorService.startMonitor(context, action, monitorType.name());
            return;
        }
        // With no config (never loaded, or reset), there is no threshold to test.
        if (config == null) {
            return;
        }
        int notifyType;
        boolean met;
        switch (monitorType) {
            case MEMORY:
                notifyType = 5;
                met = AppStatusManager.getInstance().getMemoryPercent() >= config.threshold;
                break;
            case BATTERY:
                notifyType = 6;
                int level = Global.getBatteryInfo().getLevel();
                // Low battery means at or below the threshold, e.g. 15 with threshold 20 is met; a
                // negative level never matches.
                met = level >= 0 && level <= config.threshold;
                break;
            case CPU:
                notifyType = 7;
                met = CpuTemperature.getTemperature() >= config.threshold;
                break;
            default:
                return;
        }
        // Per-type preference key that holds the time of that type's last notification, e.g.
        // MONITOR_NOTIFY_MEMORY.
        String key = "MONITOR_NOTIFY_" + monitorType.name();
        long now = System.currentTimeMillis();
        // At most one notification per type and interval (seconds).
        if (met && now - PrefUtil.getLong(context, key, 0L) >= config.interval * 1000L) {
            PrefUtil.putLong(context, key, now);
            NotifyManager.showNotify(context, notifyType, null, null, null);
        }
    }
}
