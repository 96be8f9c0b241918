/*
 * Reads the battery charge and turns it into the battery saver's result extras. getLevel asks the
 * sticky battery-changed broadcast first and falls back to BatteryManager's capacity property.
 * putSaverExtras builds all of its minute figures from that level. One instance per process holds
 * the application context.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import mobi.dalvevan.proppersinn.constant.Constant;

/**
 * Battery level as a 0..1 fraction, and the battery saver's time figures.
 */
public class BatteryLevel {
    // Minutes a full battery lasts for each use.
    private static final int STANDBY_MINUTES = 24 * 60;
    private static final int TALK_MINUTES = 20 * 60;
    private static final int VIDEO_MINUTES = 10 * 60;
    private static final int WIFI_MINUTES = 12 * 60;
    private static BatteryLevel sInstance;
    private final Context context;

    private BatteryLevel(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryLevel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BatteryLevel(context);
        }
        return sInstance;
    }

    public float getLevel() {
        // Registering a null receiver only returns the last sticky battery intent and registers
        // nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A scale of 0 or a missing scale would divide by zero, so that case goes to the fallback.
        // Otherwise a level of 45 on a scale of 100 gives 0.45.
        if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0) > 0) {
            return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is a percent, so 80 becomes 0.8.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100f;
    }

    /**
     * The one battery-saver formula: each stopped app (up to 25) stretches what the current level
     * lasts by 2 %. Puts the standby time gained (hours + minutes) and the talk, video and wifi
     * minutes left.
     */
    public void putSaverExtras(Intent intent, int appsStopped) {
        float level = getLevel();
        // The app count is capped at 25, so the gain is at most 0.5.
        float gain = 0.02f * Math.min(appsStopped, 25);
        // With level 0.5 and 10 apps, the gain is 0.2 and saved = round(0.5 × 1440 × 0.2) = 144
        // minutes, which is put as 2 hours and 24 minutes.
        int saved = Math.round(level * STANDBY_MINUTES * gain);
        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, saved / 60);
        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, saved % 60);
        // In the same example, talk is round(0.5 × 1200 × 1.2) = 720 minutes, video 360 and wifi
        // 432.
        intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, Math.round(level * TALK_MINUTES * (1 + gain)));
        intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, Math.round(level * VIDEO_MINUTES * (1 + gain)));
        intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, Math.round(level * WIFI_MINUTES * (1 + gain)));
    }
}
