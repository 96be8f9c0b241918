/*
 * Small reads of device traits: the default locale's language code, the display size in pixels,
 * and an upper-case country code taken from the network, the SIM or the locale.
 */
package app.boost.ui;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceUtil {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The current display metrics as "widthxheight", e.g. "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Country of the mobile network, else of the SIM, else of the locale. */
    public static String getGeo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each source is tried only when the one before it gave null or "".
        String geo = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(geo)) {
            geo = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(geo)) {
            geo = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.US turns "us" into "US" on any device language; if all three
        // sources are empty, the result is "".
        return geo.toUpperCase(Locale.US);
    }
}
