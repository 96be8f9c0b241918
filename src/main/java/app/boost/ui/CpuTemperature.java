package app.boost.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import mobi.dalvevan.proppersinn.MyApp;

/**
 * CPU temperature in °C: the hottest readable thermal zone, else the battery temperature.
 */
public class CpuTemperature {

    public static int getTemperature() {
        int hottest = 0;
        // listFiles is null when the folder can't be read, which leaves hottest at 0 and falls
        // through to the battery.
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (zone.getName().startsWith("thermal_zone")) {
                    hottest = Math.max(hottest, readZone(new File(zone, "temp")));
                }
            }
        }
        if (hottest > 0) {
            return hottest;
        }
        Intent battery = MyApp.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The battery extra is in tenths of a degree, so 312 gives 31; no broadcast gives 0.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    /**
     * The zone's reading in °C (values above 1000 are milli-degrees), or 0 when unreadable or
     * out of a CPU's range.
     */
    private static int readZone(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            long value = Long.parseLong(reader.readLine().trim());
            // A reading of 45000 becomes 45, while 45 stays 45. 1000 itself is kept as is and then
            // rejected by the range check.
            if (value > 1000) {
                value /= 1000;
            }
            return value > 0 && value < 150 ? (int) value : 0;
        } catch (Exception e) {
            // A missing file, an empty file or a non-number all count as unreadable and give 0.
            return 0;
        }
    }
}
