/*
 * Singleton that posts messages and tracks them. send posts through the message's own show and
 * records the rule in PushHistory only when show reports success. refresh keeps up the
 * notification channel that PushMessage builders name through CHANNEL_ID. The static helpers read
 * the first-run time from PrefUtil and decide on or cancel the persistent notification.
 */
package app.boost.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import mobi.dalvevan.proppersinn.R;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

/**
 * Posts push messages and counts them per rule; controls the persistent notification.
 */
public class PushManager {
    public static final String CHANNEL_ID = "push";
    private static final String FIRST_RUN_KEY = "push_first_run_time";
    private static PushManager instance;
    private final Context context;

    private PushManager(Context context) {
        this.context = context;
        // getInstance can build a new instance, so the time is written only while none is stored,
        // which keeps the first run's value.
        if (getFirstRunTime(context) <= 0) {
            PrefUtil.putLong(context, FIRST_RUN_KEY, System.currentTimeMillis());
        }
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushManager(context.getApplicationContext());
        }
        return instance;
    }

    public void send(PushMessage pm) {
        if (pm.show(context)) {
            PushHistory.record(context, pm.rule);
            ALog.d("PushManager", 2, "sent:" + pm.getType() + " id:" + pm.notifyId);
        }
    }

    /** Creates (or updates) the notification channel the pushes are posted in, API 26+. */
    public void refresh() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this again with the same id changes only the channel's name; the platform
            // keeps the importance the channel already has.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /** When the push manager first ran (set by the first getInstance). */
    public static long getFirstRunTime(Context context) {
        return PrefUtil.getLong(context, FIRST_RUN_KEY, 0L);
    }

    /** On unless notifications are off for the app or the config closes the "OnGoingNotify" rule. */
    public static boolean isPersistNotificationEnabled(Context context) {
        PushConfigBean.PushRuleItem rule = AppConfigManager.getConfig(context).getPushConfigBean().getRuleItemByName("OnGoingNotify");
        // A missing rule counts as open, so in that case only the system notification setting can
        // turn the persistent notification off.
        return PushSwitch.isEnabled(context) && (rule == null || rule.isOpen());
    }

    public static void cancelPersistNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(OngoingNotifyPush.PERSIST_ID);
    }
}
