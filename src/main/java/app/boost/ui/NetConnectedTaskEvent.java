/*
 * Forwards a network-connected event to AppStatusManager's network listener, stamping the time
 * under the "NetConnectedTask" key before calling the listener.
 */
package app.boost.ui;

import android.content.Context;

import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.task.TaskEvent;

public class NetConnectedTaskEvent implements TaskEvent {

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.NET_CONNETED;
    }

    @Override
    public boolean excute(Context context) {
        boolean excuteResult = true;
        long time = System.currentTimeMillis();
        long lastExcute = PrefUtil.getLong(context, getTaskName(), 0);
        // runs at most once every two minutes
        if(lastExcute+2*60*1000L < time) {
            PrefUtil.putLong(context, getTaskName(), time);
            AppStatusManager.getInstance().getNetworkListener().onNetConnected(context);
            excuteResult = true;
        } else {
            // A call inside the window returns false, while the other task events return true when
            // they are not yet due.
            excuteResult = false;
        }

        return excuteResult;
    }

    @Override
    public long getExcuteInterval() {
        // This value does not throttle the task; excute applies its own two-minute window.
        return 10 * 1000;
    }

    @Override
    public String getTaskName() {
        return "NetConnectedTask";
    }
}
