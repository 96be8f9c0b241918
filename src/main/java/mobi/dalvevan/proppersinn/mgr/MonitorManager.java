/*
 * A lazy singleton that cycles through the monitor types. getNextMonitorType reads each type's
 * enable flag from AppConfigManager's config, starting after the type last set with
 * setMonitorType. It also keeps a last monitor time for its callers.
 */
package mobi.dalvevan.proppersinn.mgr;

import android.content.Context;

import app.boost.ui.AppConfigManager;
import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

/** Picks the phone monitor's type in turn among those the config enables, and records the current one. */
public class MonitorManager {
    private static MonitorManager instance;
    /**
     * NONE until a type is set, so the first pick starts at MEMORY.
     */
    private MonitorType monitorType = MonitorType.NONE;
    private long lastMonitorTime;
    private AppConfigBean.AllMonitorConfig monitorConfigs;

    public enum MonitorType {
        NONE, MEMORY, BATTERY, CHARGE, CPU
    }

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    /** The first enabled type after the current one (in turn), NONE when none is enabled. */
    public MonitorType getNextMonitorType(Context context) {
        MonitorType[] types = MonitorType.values();
        int kinds = types.length - 1;
        for (int k = 1; k <= kinds; k++) {
            // Maps k onto the four types other than NONE, in a ring that starts after the current
            // type. With CHARGE current (ordinal 3), k = 1 gives (3 - 1 + 1) % 4 + 1 = 4, which is
            // CPU, then MEMORY and BATTERY, and CHARGE itself last. Since k is at least 1, NONE's
            // -1 never makes the index negative.
            MonitorType type = types[(monitorType.ordinal() - 1 + k) % kinds + 1];
            if (getConfig(context, type).isEnable()) {
                return type;
            }
        }
        return MonitorType.NONE;
    }

    public AppConfigBean.MonitorConfig getConfig(Context context, MonitorType type) {
        AppConfigBean.AllMonitorConfig all = AppConfigManager.getConfig(context).getAllMonitorConfig();
        switch (type) {
            case MEMORY: return all.memory;
            case BATTERY: return all.battery;
            case CHARGE: return all.charge;
            case CPU: return all.cpu;
            // NONE gets a new MonitorConfig instead of a config entry; getNextMonitorType never
            // asks for NONE.
            default: return new AppConfigBean.MonitorConfig();
        }
    }

    public long getLastMonitorTime() {
        return lastMonitorTime;
    }

    public void setLastMonitorTime(long time) {
        lastMonitorTime = time;
    }

    public void setMonitorType(MonitorType type) {
        monitorType = type;
    }

    public void setMonitorConfigs(AppConfigBean.AllMonitorConfig configs) {
        monitorConfigs = configs;
    }
}
