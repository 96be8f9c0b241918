/*
 * Static typed reads and writes on one private preferences file, opened again on each call from
 * whatever context is passed, so all callers share the same values.
 */
package app.boost.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
    private static final String FILE = "app_prefs";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        // An absent key reads as 0.
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
