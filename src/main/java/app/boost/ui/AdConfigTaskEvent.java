/*
 * Timed task for the ad-config slot. Once two minutes have passed since the time stored under
 * AD_INTERVAL and the network is available, excute records the current time as the new last run.
 * It returns false only when the interval is due but the network is down.
 */
package app.boost.ui;

import android.content.Context;

import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.task.TaskEvent;

public class AdConfigTaskEvent implements TaskEvent {

    private Context appContext = null;

    public AdConfigTaskEvent(Context context) {
        appContext = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.AD_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        boolean excuteResult = true;
        long time = System.currentTimeMillis();
        long lastExcute = PrefUtil.getLong(context, Constant.TimerIntervalPrefKey.AD_INTERVAL);
        // Example: a last run at 1000000 ms and now at 1120000 ms gives a gap of 120000, which
        // equals the interval, so the run goes ahead.
        if (time - lastExcute >= getExcuteInterval()) {
            if (NetworkAvailability.isAvailable(context)) {
                PrefUtil.putLong(context, Constant.TimerIntervalPrefKey.AD_INTERVAL, time);
            } else {
                excuteResult = false;
            }
        }
        return excuteResult;
    }

    @Override
    public long getExcuteInterval() {
        return 2 * 60 * 1000;
    }

    @Override
    public String getTaskName() {
        return "AdConfigTask";
    }
}
