/*
 * Global access point for the current battery level as a whole percent.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.MyApp;

public class Global {
    private static final BatteryInfo batteryInfo = new BatteryInfo();

    public static BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public static class BatteryInfo {
        /** Battery level in percent (0..100): BatteryLevel's fraction scaled. */
        public int getLevel() {
            // BatteryLevel gives a fraction, e.g. 0.456 × 100 = 45.6, which rounds to 46.
            return Math.round(BatteryLevel.getInstance(MyApp.getContext()).getLevel() * 100);
        }
    }
}
