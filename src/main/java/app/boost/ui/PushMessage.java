/*
 * Base for all push notifications. Subclasses supply the type, the broadcast action and the target
 * intent, and may mark the message ongoing or change the title. buildNotification wraps the target
 * in a broadcast PendingIntent and adds a delete intent, both keyed by notifyId. show builds the
 * notification, logs it and makes sure the channel exists, then posts it under notifyId, so a
 * later message with the same id replaces the earlier one.
 */
package app.boost.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import mobi.dalvevan.proppersinn.R;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

/**
 * One notification. A tap goes to PushReceiver (NOTIFICATION_SHOW_ACTION), which has PushService
 * start createIntent's target and cancel the notification; a swipe sends ACTION_DELETE_PUSH.
 */
public abstract class PushMessage {
    public String title;
    public String content;
    public String button;
    public Bitmap icon;
    /**
     * This value serves as the notification id, the PendingIntent request code and the push type
     * extra.
     */
    public int notifyId;
    public PushConfigBean.PushRuleItem rule;
    /** The variable part (percent, size, degree) shown after the title. */
    public String varStr;

    public PushMessage() {
    }

    public PushMessage(String title, String content, String button, Bitmap icon, int notifyId, PushConfigBean.PushRuleItem rule) {
        this.title = title;
        this.content = content;
        this.button = button;
        this.icon = icon;
        this.notifyId = notifyId;
        this.rule = rule;
    }

    public abstract String getType();

    public abstract String getAction();

    public abstract Intent createIntent(Context context);

    public boolean isOngoing() {
        return false;
    }

    /** Today's number of pushes of this rule. */
    public static int getPushCount(Context context, PushConfigBean.PushRuleItem rule) {
        return PushHistory.getTodayTimes(context, rule);
    }

    protected String getTitle() {
        // An empty varStr leaves the title as it is; title "Memory" with varStr "80%" gives
        // "Memory 80%".
        return TextUtils.isEmpty(varStr) ? title : title + " " + varStr;
    }

    public void startPersist(Context context) {
        PushStats.record("" + notifyId, content);
        // refresh creates the channel before notify posts into it, which API 26+ needs.
        PushManager.getInstance(context).refresh();
    }

    public boolean show(Context context) {
        Notification notification = buildNotification(context);
        startPersist(context);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
        // This base version returns true once notify was called, so PushManager.send records every
        // message that gets this far.
        return true;
    }

    protected PendingIntent getContentIntent(Context context) {
        Intent target = createIntent(context);
        if (target == null) {
            // Without a target the notification gets neither a tap action nor a button.
            return null;
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.putExtra(PushConstants.Extras.KEY_PUSH_TYPE, notifyId);
        Intent broadcast = new Intent(context, PushReceiver.class);
        broadcast.setAction(getAction());
        broadcast.putExtra(PushConstants.Extras.KEY_ACTION, "mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_ACTION");
        broadcast.putExtra("PUSH_INTENT_KEY", target);
        // Request code notifyId keeps each message's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT swaps in the new extras when the same id is reused.
        return PendingIntent.getBroadcast(context, notifyId, broadcast, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected Intent getDeleteIntent(Context context) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("mobi.dalvevan.proppersinn.ACTION_DELETE_PUSH");
        intent.putExtra(PushConstants.Extras.KEY_PUSH_TYPE, notifyId);
        return intent;
    }

    /** The custom layout of a message that builds its own notification (OngoingNotifyPush). */
    protected RemoteViews buildRemoteViews(Context context) {
        return null;
    }

    public Notification buildNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushManager.CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_small_logo)
                .setContentTitle(getTitle())
                .setContentText(content)
                .setLargeIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setOngoing(isOngoing())
                .setAutoCancel(true);
        PendingIntent contentIntent = getContentIntent(context);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
            if (!TextUtils.isEmpty(button)) {
                // The button reuses the tap intent, so both open the same target.
                builder.addAction(0, button, contentIntent);
            }
        }
        // The delete broadcast has its own action, so it does not clash with the content
        // PendingIntent even though both use the same request code.
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, getDeleteIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }
}
