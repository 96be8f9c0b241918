/*
 * Ten-second timed task for the update slot. Once the interval since the time stored under
 * UPDATE_INTERVAL has elapsed and the network is up, it records the current time and reports
 * success. It reports failure only when the run is due but the network is down.
 */
package app.boost.ui;

import android.content.Context;

import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.task.TaskEvent;

public class UpdateConfigTaskEvent implements TaskEvent {

    private Context appContext = null;

    public UpdateConfigTaskEvent(Context context) {
        appContext = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.UPDATE_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        boolean excuteResult = true;
        long time = System.currentTimeMillis();
        long lastExcute = PrefUtil.getLong(context, Constant.TimerIntervalPrefKey.UPDATE_INTERVAL);
        // A call before the interval is due leaves the stored time unchanged and still returns
        // true.
        if (time - lastExcute >= getExcuteInterval()) {
            if (NetworkAvailability.isAvailable(context)) {
                PrefUtil.putLong(context, Constant.TimerIntervalPrefKey.UPDATE_INTERVAL, time);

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
        return "UpdateConfigTask";
    }
}
