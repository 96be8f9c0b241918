/*
 * Builds and shows the persistent toolbar notification under the fixed id 256: a custom layout of
 * six tap areas plus a memory ring and a flashlight icon. show calls buildNotification, which gets
 * its views from buildRemoteViews, which asks getPendingIntent for each area's action. Each action
 * is a broadcast to PushReceiver carrying the real target intent as an extra. redStatus, chosen at
 * construction, controls a top-right badge, the first area's request code and a value saved in
 * settings. The notification is marked no-clear and ongoing, and its delete broadcast reports the
 * same id.
 */
package app.boost.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.activity.PhoneBoostActivity;
import mobi.dalvevan.proppersinn.activity.ResultSafetyActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.service.BackgroudWorkService;
import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

import org.dragonboy.alog.ALog;

public class OngoingNotifyPush extends PushMessage {
    /**
     * Chosen by the caller; shown as the iv_righttop badge and saved as "1" or "0" under
     * app_nf_red_status on each build.
     */
    private boolean redStatus = false;
    /**
     * Fixed id, so each show replaces the same notification rather than adding another.
     */
    final public static int PERSIST_ID = 256;

    public OngoingNotifyPush(boolean isRedStatus) {
        redStatus = isRedStatus;
        // notifyId is inherited from PushMessage and set directly here, since no message fields
        // are passed up.
        this.notifyId = PERSIST_ID;
    }

    @Override
    public String getType() {
        return "OnGoingNotify";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_NOTIFY_PERSIST";
    }

    @Override
    public Intent createIntent(Context context) {
        return null;
    }

    @Override
    public void startPersist(Context context) {
        PushStats.record("" + this.notifyId, this.content);
        PushManager.getInstance(context).refresh();
    }

    @Override
    public boolean show(Context context) {
        Notification notification = buildNotification(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // startPersist runs before notify; any exception from either is only printed, and show
        // still returns true.
        try {
            startPersist(context);
            nm.notify(this.notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    protected PendingIntent getPendingIntent(Context context, int id) {
        Intent broadcast = new Intent(context, PushReceiver.class);
        Intent intent = null;
        // Request codes differ per area because PendingIntents with the same action and component
        // are told apart only by request code; with FLAG_UPDATE_CURRENT, a shared code would
        // overwrite one area's extras with another's. 1001 is left for an unknown id.
        int reqid = 1001;
        if (id == R.id.ly_first) {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            // The first area's code depends on redStatus: 1007 with the badge, 1008 without.
            if (redStatus) {
                reqid = 1007;
            } else {
                reqid = 1008;
            }
        } else if (id == R.id.ly_secend) {
            long lasttime = SettingsManager.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
            // A last boost more than 5 minutes (300000 ms) ago opens the boost screen; a more
            // recent one opens the result screen with zero freed space and memory.
            if (System.currentTimeMillis() - lasttime > 5 * 60 * 1000) {
                intent = new Intent(context, PhoneBoostActivity.class);
            } else {
                intent = new Intent(context, ResultSafetyActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            }
            reqid = 1002;
        } else if (id == R.id.ly_third) {
            // Same pattern for cleaning: the clean screen when CleanManager reports work to do,
            // otherwise the result screen with zero space.
            if (CleanManager.getInstance().needClean()) {
                intent = new Intent(context, CleanActivity.class);
            } else {
                intent = new Intent(context, ResultSafetyActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            }
            reqid = 1003;
        } else if (id == R.id.ly_fourth) {
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reqid = 1004;
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_OPEN_RECENT);
        } else if (id == R.id.ly_fifth) {
            String svcName = "mobi.dalvevan.proppersinn.service.action.ACTION_FLASH_LIGHT";
            // A service intent carrying the flashlight action instead of an activity; it still
            // gets the wrapping treatment below.
            intent = new Intent(MyApp.getContext(), BackgroudWorkService.class);
            intent.setAction(svcName);
            reqid = 1005;
        } else if (id == R.id.ly_six) {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            reqid = 1006;
        }
        // Only a known area has a target; for any other id, the broadcast goes out without
        // PUSH_INTENT_KEY.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushConstants.Extras.KEY_PUSH_TYPE, reqid);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.persistPush);

            // The target rides inside the broadcast, so PushReceiver receives the tap first,
            // together with the request code as the push type.
            broadcast.putExtra("PUSH_INTENT_KEY", intent);
        }

        broadcast.setAction(getAction());
        broadcast.putExtra(PushConstants.Extras.KEY_PUSH_TYPE, reqid);
        broadcast.putExtra(PushConstants.Extras.KEY_ACTION, "mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_PERSIST_ACTION");
        // reqid serves both as the PendingIntent request code and as the KEY_PUSH_TYPE extra,
        // which identifies the tapped area in the broadcast.
        return PendingIntent.getBroadcast(context, reqid, broadcast, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    @Override
    protected Intent getDeleteIntent(Context context) {
        // The delete broadcast carries notifyId, 256, as its push type; buildNotification wraps it
        // using that id as the request code.
        Intent broadcast = new Intent(context, PushReceiver.class);
        broadcast.setAction("mobi.dalvevan.proppersinn.ACTION_DELETE_PUSH");
        broadcast.putExtra(PushConstants.Extras.KEY_PUSH_TYPE, this.notifyId);
        return broadcast;
    }

    @Override
    protected RemoteViews buildRemoteViews(Context context) {
        RemoteViews rview = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
        PendingIntent  pendingIntent  = getPendingIntent(context, R.id.ly_first);
        // Each area gets a click action and its label; the sixth area gets only the click action,
        // no text.
        if (pendingIntent != null) {
            rview.setOnClickPendingIntent(R.id.ly_first, pendingIntent);
            rview.setTextViewText(R.id.tv_first, context.getText(R.string.home));
        }
        pendingIntent  = getPendingIntent(context, R.id.ly_secend);
        if (pendingIntent != null) {
            rview.setOnClickPendingIntent(R.id.ly_secend, pendingIntent);
            rview.setTextViewText(R.id.tv_secend, context.getText(R.string.notifi_secend));
        }

        pendingIntent  = getPendingIntent(context, R.id.ly_third);
        if (pendingIntent != null) {
            rview.setOnClickPendingIntent(R.id.ly_third, pendingIntent);
            rview.setTextViewText(R.id.tv_third, context.getText(R.string.notifi_third));
        }
        pendingIntent  = getPendingIntent(context, R.id.ly_fourth);
        if (pendingIntent != null) {
            rview.setOnClickPendingIntent(R.id.ly_fourth, pendingIntent);
            rview.setTextViewText(R.id.tv_fourth, context.getText(R.string.notifi_fourth));
        }

        pendingIntent  = getPendingIntent(context, R.id.ly_fifth);
        if (pendingIntent != null) {
            rview.setOnClickPendingIntent(R.id.ly_fifth, pendingIntent);
            rview.setTextViewText(R.id.tv_fifth, context.getText(R.string.notifi_fifth));
        }

        pendingIntent  = getPendingIntent( context, R.id.ly_six);
        if (pendingIntent != null) {
            rview.setOnClickPendingIntent(R.id.ly_six, pendingIntent);
        }

        return rview;
    }

    /**
     * Draws a ring gauge. Sizes arrive in dp and are converted to px, and a dark grey full circle
     * forms the track. A colored arc of 360*percent/100 degrees, starting at the 3 o'clock
     * position, is laid over the track, with the whole percent printed in the middle. percent is
     * on a 0 to 100 scale.
     */
    public static Bitmap createPercentBitmap(int size, int marginDp, int strokeWidthDp, float percent) {
        int sizePx = DisplayUtil.dpToPx(MyApp.getContext(), size);
        int marginPx = DisplayUtil.dpToPx(MyApp.getContext(), marginDp);
        int strokeWidthPx = DisplayUtil.dpToPx(MyApp.getContext(), strokeWidthDp);
        final Bitmap pieBitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(pieBitmap);
        final RectF oval = new RectF(0.0f, 0.0f, c.getWidth(), c.getHeight());
        ALog.e("getNumberBitmap", 2, c.getWidth() + "  " + c.getHeight() + "  " + sizePx + "  " + marginPx + "  " + strokeWidthPx);
        final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        final float cx = oval.centerX();
        final RectF smallOval = new RectF(oval);
        final float scx = smallOval.centerX();
        final float scy = smallOval.centerY();
        // The radius keeps the stroke inside the bitmap: if conversion gives 50, 2 and 4 px, cx is
        // 25 and radius is (int)(25 - 2 - 2) = 21.
        final int radius = (int) (cx - strokeWidthPx / 2 - marginPx);
        p.setColor(Color.DKGRAY);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidthPx);
        p.setAntiAlias(true);
        c.drawCircle(scx, scy, radius, p);

        int textSize = DisplayUtil.spToPx(MyApp.getContext(), 8);
        int strokeColor;
        Log.e("log", "" + cx);
        // Color bands: below 60 blue, 60 up to 80 yellow, 80 and above red, e.g. 72.9 is yellow.
        if (percent < 60.0f) {
            strokeColor = MyApp.getContext().getResources().getColor(R.color.nt_blue_main);
        } else if (percent < 80.0f) {
            strokeColor = MyApp.getContext().getResources().getColor(R.color.nt_yellow_main);
        } else {
            strokeColor = MyApp.getContext().getResources().getColor(R.color.nt_red_main);
        }

        p.setStrokeWidth(1);
        p.setColor(strokeColor);
        p.setTextSize(textSize);
        p.setStyle(Paint.Style.FILL);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        // Truncates to a whole number, e.g. 72.9 gives 72; zero draws no text.
        int wholePercent = (int) (percent / 100f * 100f);
        float twidth = p.measureText(wholePercent + "%");
        if (wholePercent != 0) {
            // The text is centred horizontally, with its baseline half the text size below centre,
            // using integer halving.
            c.drawText(wholePercent + "%", cx - twidth / 2, textSize / 2 + cx, p);
        }
        p.setStrokeWidth(strokeWidthPx);
        p.setColor(strokeColor);
        // A square oval built from cx for both axes, matching the track circle so the arc sits on
        // it.
        final RectF innerOval = new RectF(cx - radius, cx - radius, radius + cx, radius + cx);
        p.setStyle(Paint.Style.STROKE);
        c.drawArc(innerOval, 0, 360 * percent / 100f, false, p);
        return pieBitmap;
    }

    @Override
    public Notification buildNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        RemoteViews rview = buildRemoteViews(context);

        SettingsManager.getInstance().putString("app_nf_red_status", redStatus ? "1" : "0");
        rview.setViewVisibility(R.id.iv_righttop, !redStatus ? View.GONE : View.VISIBLE);
        if (FlashLight.getInstance(MyApp.getContext()).isOn()) {
            rview.setImageViewResource(R.id.iv_fifth, R.drawable.flash_light);
        } else {
            rview.setImageViewResource(R.id.iv_fifth, R.drawable.flash_light_off);
        }
        // Failures while drawing the ring are only printed, leaving iv_secend without the gauge
        // while the notification is still built.
        try {
            Bitmap bitmap = createPercentBitmap(25, 1, 2, AppStatusManager.getInstance().getMemoryPercent());
            rview.setImageViewBitmap(R.id.iv_secend, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setContent(rview);
        Intent deleteIntent = getDeleteIntent(context);
        if (deleteIntent != null) {
            // The delete PendingIntent uses notifyId as its request code, separate from the 1001
            // to 1008 codes of the tap areas.
            PendingIntent deletepending = PendingIntent.getBroadcast(context, this.notifyId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(deletepending);
        }
        builder.setWhen(System.currentTimeMillis())
                .setOngoing(isOngoing())
                .setAutoCancel(true)
                .setContentIntent(null)
                .setSmallIcon(com.avl.avllibrary.R.drawable.notify_small_logo);
        Notification notification = builder.getNotification();
        // Plain assignment replaces every flag the builder set, leaving only no-clear and
        // ongoing-event.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    @Override
    public boolean isOngoing() {
        return true;
    }
}
