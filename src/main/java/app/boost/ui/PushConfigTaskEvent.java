/*
 * Task event for the push-config slot with a five-minute interval. excute returns true on every
 * call and touches no preferences, so unlike the other config tasks it keeps no last-run timestamp
 * of its own.
 */
package app.boost.ui;

import android.content.Context;

import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.task.TaskEvent;

public class PushConfigTaskEvent implements TaskEvent {

    private Context appContext = null;

    public PushConfigTaskEvent(Context context) {
        appContext = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.PUSH_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        return true;
    }

    @Override
    public long getExcuteInterval() {
        return 5*60*1000;
    }

    @Override
    public String getTaskName() {
        return "PushConfigTask";
    }
}
