/*
 * Sets up the process once at start. It records itself as the global context, counts started
 * activities to tell foreground from background, loads the app config and registers receivers and
 * alarms, then starts the background and monitor services. isForeground reads the counter that
 * ForegroundCounter keeps, and onConfigChanged re-reads the ad rules when the config changes.
 */
package mobi.dalvevan.proppersinn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.dragonboy.alog.ALog;

import app.boost.ui.AppConfigManager;
import app.boost.ui.ConfigChangeReceiver;
import app.boost.ui.HomeKeyHandler;
import app.boost.ui.PackageChangeReceiver;
import app.boost.ui.PushAlarmManager;
import app.boost.ui.PushManager;
import mobi.dalvevan.proppersinn.activity.MainActivity;
import mobi.dalvevan.proppersinn.ad.HlgAdManager;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.service.BackgroudWorkService;
import mobi.dalvevan.proppersinn.service.PhoneMonitorService;

public class MyApp extends Application {
    private static final String TAG = "MyApp";
    private static final String ACTION_APP_START = "mobi.dalvevan.proppersinn.service.action.ACTION_APP_START";
    /**
     * Set in onCreate; until then getContext and getInstance return null.
     */
    private static MyApp instance;
    private int startedActivities;

    public static Context getContext() {
        return instance;
    }

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything started below that asks MyApp for the context finds it.
        instance = this;
        // Registered before any activity can start, so starts and stops are counted from the first
        // activity on.
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        AppConfigManager.loadConfig(this);
        ConfigChangeReceiver.register(this);
        PushAlarmManager.resetAlarms(this, false);
        if (PushManager.isPersistNotificationEnabled(this)) {
            HomeKeyHandler.showPersistNotification(this, HomeKeyHandler.getNotificationState());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter with these actions but no data
        // scheme would match none of them.
        filter.addDataScheme("package");
        registerReceiver(new PackageChangeReceiver(), filter);
        BackgroudWorkService.start(this, ACTION_APP_START);
        PhoneMonitorService.startMonitor(this, Constant.IntentAction.INTNT_TYPE_ALL_MONITOR, null);
    }

    public Class<? extends Activity> getMainActivityClass() {
        return MainActivity.class;
    }

    /** True while at least one of the app's activities is started (visible). */
    public boolean isForeground() {
        // Activity B starts before activity A stops, so switching screens moves the count 1 → 2 →
        // 1 rather than through 0.
        return startedActivities > 0;
    }

    /** Called by BackgroudWorkService after the app config changed: the ad rules are re-read. */
    public void onConfigChanged() {
        ALog.d(TAG, 2, "config changed");
        HlgAdManager.getInstance().loadConfig();
    }

    /**
     * Only start and stop change the counter; the other callbacks are required by the interface
     * and left empty.
     */
    private class ForegroundCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
