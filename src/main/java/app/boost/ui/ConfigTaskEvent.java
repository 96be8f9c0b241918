/*
 * Every two minutes, when the network is available, clears the stored app config and records the
 * run time. A call before the interval is due, or with no network, leaves the config in place.
 */
package app.boost.ui;

import android.content.Context;

import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.task.TaskEvent;

public class ConfigTaskEvent implements TaskEvent {

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        boolean excuteResult = true;
        long time = System.currentTimeMillis();
        // The key is the task name "ConfigTask", not a Constant key as in the other task events,
        // so renaming the task also changes the stored key and restarts the schedule.
        long lastExcute = PrefUtil.getLong(context, getTaskName());
        if(time-lastExcute >= getExcuteInterval()) {
            if (NetworkAvailability.isAvailable(context)) {
                AppConfigManager.clearConfig(context);
                PrefUtil.putLong(context, getTaskName(), time);
            } else {
                excuteResult = false;
            }
        }
        return excuteResult;
    }

    @Override
    public long getExcuteInterval() {
        return 2*60*1000;
    }

    @Override
    public String getTaskName() {
        return "ConfigTask";
    }
}
