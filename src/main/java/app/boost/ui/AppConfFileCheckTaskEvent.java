/*
 * Periodic task that checks whether at least ten seconds have passed since the time stored under
 * APP_CONF_FILE_INTERVAL. If so and the network is available, it stamps the current time and
 * starts a background reload of the navigation config. It returns false only when the interval is
 * due but the network is down. A call before the interval is due returns true without doing
 * anything.
 */
package app.boost.ui;

import android.content.Context;

import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.task.TaskEvent;

public class AppConfFileCheckTaskEvent implements TaskEvent {

    private Context appContext = null;

    public AppConfFileCheckTaskEvent(Context context) {
        appContext = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONF_FILE;
    }

    @Override
    public boolean excute(Context context) {
        boolean excuteResult = true;
        long time = System.currentTimeMillis();
        long lastExcute = PrefUtil.getLong(context, Constant.TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL);
        if (time - lastExcute >= getExcuteInterval()) {
            if (NetworkAvailability.isAvailable(context)) {
                // The timestamp is written before the reload thread starts, so a reload that fails
                // still waits a full interval before the next attempt.
                PrefUtil.putLong(context, Constant.TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL, time);
                // The reload uses the constructor's context, not the context argument.
                // It fetches from the server, so it runs on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NavConfigManager.reloadNavConfig(appContext);
                    }
                }).start();
            } else {
                excuteResult = false;
            }
        }
        return excuteResult;
    }

    @Override
    public long getExcuteInterval() {
        return 10 * 1000;
    }

    @Override
    public String getTaskName() {
        return "AppConfFileCheckTask";
    }
}
