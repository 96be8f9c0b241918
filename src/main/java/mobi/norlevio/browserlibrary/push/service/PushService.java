/*
 * IntentService that carries out push work on its worker thread, one intent at a time. Callers go
 * through launchAction, which stores an optional bundle under "pushBunder" and sets the action.
 * onHandleIntent then reads a secondary action from that bundle to handle notification taps: it
 * posts a PushEvent, records the click and starts the carried intent. Otherwise it dispatches the
 * delete, time-check and alarm actions to the PushController singleton.
 */
package mobi.norlevio.browserlibrary.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Method;

import mobi.norlevio.browserlibrary.push.PushConstants;

import app.boost.ui.PushStats;
import app.boost.ui.EventBusHelper;
import app.boost.ui.PushController;
import app.boost.ui.PersistPushHelper;
import app.boost.ui.PushEvent;

public class PushService extends IntentService {
    public PushService() {
        super("PushService");
    }

    /**
     * A null bundle adds no extra, and onHandleIntent then treats the secondary action as empty.
     */
    public static void launchAction(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, PushService.class);
        if (bundle != null)
            intent.putExtra("pushBunder", bundle);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
    }

    /* Collapses the notification panel through the hidden StatusBarManager API (reflection). */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            // The collapse method was renamed after JELLY_BEAN, so the name is chosen by SDK
            // level. Any lookup or invoke failure is printed and ignored.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PushService(String name) {
        super(name);
    }

    /**
     * Delegates to IntentService, which queues the intent for onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Started-only service; binding is not supported.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();

        Bundle bundleIntent = intent.getBundleExtra("pushBunder");
        // Empty unless the bundle supplies a non-empty KEY_ACTION, so the comparisons below never
        // see null.
        String actionIntent = "";
        if (bundleIntent != null)
            actionIntent = bundleIntent.getString(PushConstants.Extras.KEY_ACTION);
        if (TextUtils.isEmpty(actionIntent)) {
            actionIntent = "";
        }
        // This check stands apart from the else-if chain below. After it runs, the service action
        // is still tested against the branches that follow.
        if (actionIntent.equalsIgnoreCase("mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_ACTION")) {
            // bundleIntent is non-null here, because actionIntent can only be non-empty when it
            // was read from the bundle.
            Intent pushIntent = bundleIntent.getParcelable("PUSH_INTENT_KEY");
            if (pushIntent == null)
                return;
            int pushType = pushIntent.getIntExtra(PushConstants.Extras.KEY_PUSH_TYPE, -1);
            EventBusHelper.getInstance().post(PushEvent.create(pushType));
            PushStats.onPushClicked(1);
            // The shown notification is cancelled by push type before its intent is opened and the
            // status bar collapsed.
            PushController.getInstance(this).cancelPush(pushType);
            startActivity(pushIntent);
            collapseStatusBar(this);
        }
        if (actionIntent.equalsIgnoreCase("mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_PERSIST_ACTION")) {
            Intent pushIntent = bundleIntent.getParcelable("PUSH_INTENT_KEY");
            if (pushIntent == null)
                return;
            int pushType = pushIntent.getIntExtra(PushConstants.Extras.KEY_PUSH_TYPE, -1);
            EventBusHelper.getInstance().post(PushEvent.create(pushType));
            PushStats.onPushClicked(1);
            // For push type 1005 the carried intent is started as a service after
            // PersistPushHelper.prepare(). Exceptions from either call are swallowed, and the
            // status bar is left as it is.
            if (pushType == 1005) {
                try {
                    PersistPushHelper.getInstance(this).prepare();
                    if (pushIntent != null) {
                        startService(pushIntent);
                    }
                } catch (Exception e) {

                }
            } else {
                startActivity(pushIntent);
                collapseStatusBar(this);
            }
        } else if ("mobi.dalvevan.proppersinn.ACTION_DELETE_PUSH".equalsIgnoreCase(action)) {
            // Without a bundle the delete request is a no-op. With one, a missing type reaches
            // cancelPush as -1.
            if (bundleIntent != null) {
                int pushType = bundleIntent.getInt(PushConstants.Extras.KEY_PUSH_TYPE, -1);
                PushController.getInstance(this).cancelPush(pushType);
            }
        } else if (action.equals("mobi.dalvevan.proppersinn.ACTION_FAST_TIME_CHECK")) {
            PushController.getInstance(this).fastTimeCheck();
        } else if (action.equals("mobi.dalvevan.proppersinn.ACTION_SLOW_TIME_CHECK")) {
            PushController.getInstance(this).slowTimeCheck();
        } else if (action.equals("mobi.dalvevan.proppersinn.ACTION_SLOWER_TIME_CHECK")) {
            PushController.getInstance(this).slowerTimeCheck();
        } else if (action.equals("mobi.dalvevan.proppersinn.ACTION_SLOWEST_TIME_CHECK")) {
            // Unlike the other time checks, the slowest one is passed to handleAlarm with its
            // action string rather than to a dedicated method.
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_LOW_POWER_ALARM")) {
            // Every alarm action reaches the same handleAlarm call; the controller tells them
            // apart by the action string passed in.
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_MEMORY_CLEAN_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_JUNK_FOND_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PRIVATE_CLEAN_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PROMT_SCAN_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PROMT_LONG_SCAN_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_CPU_COOL_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_APP_LOCKER_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_APP_LOCKER_SNOOPER_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PUSH_VIRUS_UPDATE_ALARM")) {
            PushController.getInstance(this).handleAlarm(action);
        }
    }
}
