/*
 * Keeps four preference keys per rule name in a file of its own: the day the daily count belongs
 * to, the daily count, the total count and the last push time in milliseconds.
 */
package app.boost.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Per push rule: today's count, total count and last push time.
 */
public class PushHistory {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_history", Context.MODE_PRIVATE);
    }

    /**
     * The date is formatted in the device's default time zone, so the daily count starts over at
     * local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static void record(Context context, PushConfigBean.PushRuleItem rule) {
        if (rule == null) {
            return;
        }
        String name = rule.getName();
        // Both counts are read before the single write. When the stored day is not today,
        // getTodayTimes gives 0 and the daily count restarts at 1, while the total keeps growing.
        prefs(context).edit()
                .putString(name + "_day", today())
                .putInt(name + "_daily", getTodayTimes(context, rule) + 1)
                .putLong(name + "_total", getPushTimes(context, rule) + 1)
                .putLong(name + "_last", System.currentTimeMillis())
                .apply();
    }

    public static int getTodayTimes(Context context, PushConfigBean.PushRuleItem rule) {
        SharedPreferences sp = prefs(context);
        return today().equals(sp.getString(rule.getName() + "_day", "")) ? sp.getInt(rule.getName() + "_daily", 0) : 0;
    }

    public static long getPushTimes(Context context, PushConfigBean.PushRuleItem rule) {
        return prefs(context).getLong(rule.getName() + "_total", 0);
    }

    public static long getLastPushTime(Context context, PushConfigBean.PushRuleItem rule) {
        return prefs(context).getLong(rule.getName() + "_last", 0);
    }
}
