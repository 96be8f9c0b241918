/*
 * Walks PushController.ALARMS by index and uses that index as the PendingIntent request code, so
 * each action keeps its own alarm. Reordering that array would give the same actions different
 * codes.
 */
package app.boost.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

/**
 * Repeating alarms to PushReceiver, one per push alarm action, every checkInteval seconds of its
 * rule. A rule that is missing, closed or has no interval gets no alarm.
 */
public class PushAlarmManager {
    /** Without force, alarms that are already set are kept. */
    public static void resetAlarms(Context context, boolean force) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PushConfigBean config = AppConfigManager.getConfig(context).getPushConfigBean();
        for (int i = 0; i < PushController.ALARMS.length; i++) {
            Intent intent = new Intent(context, PushReceiver.class).setAction(PushController.ALARMS[i][0]);
            // FLAG_NO_CREATE only looks up an existing alarm intent; it returns null when none is
            // set.
            PendingIntent old = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_NO_CREATE);
            if (old != null && !force) {
                continue;
            }
            if (old != null) {
                am.cancel(old);
                old.cancel();
            }
            PushConfigBean.PushRuleItem rule = config.getRuleItemByName(PushController.ALARMS[i][1]);
            // With force, a rule that is now missing or closed ends up with no alarm, because its
            // old alarm was already cancelled above.
            if (rule == null || !rule.isOpen() || rule.getCheckInteval() <= 0) {
                continue;
            }
            // checkInteval is in seconds: 3600 gives 3,600,000 ms, and the alarm first fires one
            // interval from now.
            long interval = rule.getCheckInteval() * 1000L;
            PendingIntent pi = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC does not wake the device, and inexact repeating lets the system shift
            // deliveries.
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pi);
        }
    }
}
