package app.boost.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import mobi.dalvevan.proppersinn.MyApp;

public class Global {
    private static final BatteryInfo batteryInfo = new BatteryInfo();

    public static BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public static class BatteryInfo {
        /** Battery level in percent (0..100) from the sticky ACTION_BATTERY_CHANGED; -1 when unknown. */
        public int getLevel() {
            Intent battery = MyApp.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return -1;
            }
            return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }
    }
}
