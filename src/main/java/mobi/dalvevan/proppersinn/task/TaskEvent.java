/*
 * Contract for a background task: its interval, type and name, plus a boolean-returning excute
 * that does the work.
 */
package mobi.dalvevan.proppersinn.task;

import android.content.Context;

import mobi.dalvevan.proppersinn.entity.AppEntity;

/**
 * 具体后台任务 需实现的接口
 */
public interface TaskEvent {
    long getExcuteInterval();
    AppEntity.TaskType getTaskType();
    boolean excute(Context app);
    String getTaskName();
}
