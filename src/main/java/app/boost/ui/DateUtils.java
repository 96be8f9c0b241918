/*
 * Counts whole days between a stored "yyyy-MM-dd" day and today's local midnight.
 */
package app.boost.ui;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from the day "yyyy-MM-dd" to today (0 today, 1 yesterday). No or an unreadable
     * date (nothing stored yet) counts as long ago: Integer.MAX_VALUE.
     */
    public static int daysSince(String day) {
        if (TextUtils.isEmpty(day)) {
            return Integer.MAX_VALUE;
        }
        Date date;
        try {
            // Locale.US keeps the pattern's digits fixed whatever the device language, and parse
            // reads the day as local midnight, so both ends of the subtraction are midnights.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
        // Today is cut to midnight, so a call at 08:00 or at 23:00 gives the same count;
        // yesterday's midnight is 24 h back, which gives 1, and a future day gives a negative
        // count.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounded, so a 23 h or 25 h day (daylight saving) still counts as one.
        return (int) Math.round((today.getTimeInMillis() - date.getTime()) / (double) DAY_MS);
    }
}
