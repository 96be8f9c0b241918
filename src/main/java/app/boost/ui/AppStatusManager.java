/*
 * Gathers the app's background state behind one lazy singleton. It holds a TaskManager that
 * schedules config and other TaskEvents, a NetworkListener that reruns them, a FileManager for
 * files-folder paths, and a ResourceVersionStore kept in preferences. The first registerTask call
 * keeps the application context, registers a connectivity receiver, and posts a ten-second tick on
 * the main looper that calls runDueTasks for the life of the process. runDueTasks and registerTask
 * lock the same TaskManager, so ticks and onNetConnected calls never overlap.
 */
package app.boost.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import org.dragonboy.alog.ALog;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.task.TaskEvent;
import mobi.norlevio.browserlibrary.LibConstants;

public class AppStatusManager {
    private static final String TAG = "AppStatusManager";
    private static AppStatusManager instance;
    private final TaskManager taskManager = new TaskManager();
    private final NetworkListener networkListener = new NetworkListener();
    private final FileManager fileManager = new FileManager();
    private final ResourceVersionStore resourceVersionStore = new ResourceVersionStore();

    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public NetworkListener getNetworkListener() {
        return networkListener;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public ResourceVersionStore getResourceVersionStore() {
        return resourceVersionStore;
    }

    /** Used memory in percent (0..100). */
    public float getMemoryPercent() {
        // Total and available come from MemoryInfo in the same units. For example, total 4000 and
        // available 1000 give 100 × 3000 / 4000 = 75. A total of zero or less returns 0 rather
        // than dividing by it.
        long total = MemoryInfo.getTotalMemory();
        if (total <= 0) {
            return 0;
        }
        // The 100f comes first so the arithmetic is done in float and the long difference is not
        // integer-divided down to 0.
        return 100f * (total - MemoryInfo.getAvailableMemory(MyApp.getContext())) / total;
    }

    /** Keeps one TaskEvent per type and runs each on the main thread once its interval has passed. */
    public class TaskManager {
        /**
         * Due tasks are checked every ten seconds, so a task's own interval is in effect rounded
         * up to the next tick.
         */
        private static final long TICK = 10 * 1000L;
        /**
         * The EnumMaps hold one task and one last successful run time per TaskType, and iterate in
         * enum order.
         */
        private final Map<AppEntity.TaskType, TaskEvent> tasks = new EnumMap<>(AppEntity.TaskType.class);
        private final Map<AppEntity.TaskType, Long> lastRun = new EnumMap<>(AppEntity.TaskType.class);
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Null until the first registerTask call; while it is null, the receiver and the tick loop
         * have not been started.
         */
        private Context appContext;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                runDueTasks();
                // Reposting itself after each pass keeps the loop running every TICK, and nothing
                // here removes it.
                handler.postDelayed(this, TICK);
            }
        };

        public synchronized void registerTask(Context context, AppEntity.TaskType type) {
            // Only the first call does this setup, so later registrations add no second receiver
            // or tick loop.
            if (appContext == null) {
                appContext = context.getApplicationContext();
                final TaskEvent netTask = new NetConnectedTaskEvent();
                // Registered on the application context and never unregistered, so it lasts for
                // the process. On each connectivity change with the network available, it runs its
                // own NetConnectedTaskEvent outside runDueTasks and its interval bookkeeping.
                appContext.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        if (NetworkAvailability.isAvailable(c)) {
                            netTask.excute(c);
                        }
                    }
                }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                // The first tick runs on the main thread's next loop pass, not inside this call.
                handler.post(tick);
            }
            // A duplicate type is ignored so the existing task keeps its state. A type newTask has
            // no case for is never stored.
            if (!tasks.containsKey(type)) {
                TaskEvent task = newTask(type);
                if (task != null) {
                    tasks.put(type, task);
                }
            }
        }

        /**
         * Returns null for types without a case. appContext is already set by the first
         * registerTask call, and the constructors here receive it.
         */
        private TaskEvent newTask(AppEntity.TaskType type) {
            switch (type) {
                case APP_CONFIG: return new ConfigTaskEvent();
                case APP_CONF_FILE: return new AppConfFileCheckTaskEvent(appContext);
                case UPDATE_CONFIG: return new UpdateConfigTaskEvent(appContext);
                case AD_CONFIG: return new AdConfigTaskEvent(appContext);
                case PUSH_CONFIG: return new PushConfigTaskEvent(appContext);
                case NET_CONNETED: return new NetConnectedTaskEvent();
                default: return null;
            }
        }

        /** A task that returns false keeps its old run time, so it is tried again next time. */
        synchronized void runDueTasks() {
            long now = System.currentTimeMillis();
            for (TaskEvent task : tasks.values()) {
                // No entry means the task has never succeeded, so a new task runs on the first
                // pass. With an interval of 60000 ms and a last run 30000 ms ago, the task is
                // skipped until later ticks pass the 60000 mark.
                Long last = lastRun.get(task.getTaskType());
                if (last != null && now - last < task.getExcuteInterval()) {
                    continue;
                }
                boolean done = task.excute(appContext);
                ALog.d(TAG, 2, task.getTaskName() + " excuted: " + done);
                if (done) {
                    // now is read once before the loop, so every task that succeeds in one pass
                    // gets the same time stamp.
                    lastRun.put(task.getTaskType(), now);
                }
            }
        }
    }

    public class NetworkListener {
        /** Tasks that waited for the network run now. */
        public void onNetConnected(Context context) {
            ALog.d(TAG, 2, "onNetConnected");
            // Runs on the caller's thread, and only the tasks whose interval has passed or that
            // never succeeded.
            taskManager.runDueTasks();
        }
    }

    public class FileManager {
        public String getFilePath(String name) {
            // The path is built in the app's private files folder, and the file need not exist.
            return new File(MyApp.getContext().getFilesDir(), name).getAbsolutePath();
        }
    }

    public class ResourceVersionStore {
        /**
         * The type name is added to this prefix, so each ResourceType gets its own preference key.
         */
        private static final String KEY = "RESOURCE_VERSION_";

        /** The stored version, or null when none is stored and createIfAbsent is false. */
        public AppEntity.ResourceVerion getResourceVersion(LibConstants.ResourceType type, boolean createIfAbsent) {
            // -1 marks "never stored"; setResourceVersion writes an int, so any non-negative
            // version it stored comes back as itself.
            long version = PrefUtil.getLong(MyApp.getContext(), KEY + type.name(), -1L);
            if (version < 0 && !createIfAbsent) {
                return null;
            }
            AppEntity.ResourceVerion resourceVerion = new AppEntity.ResourceVerion();
            // With createIfAbsent and nothing stored, the -1 is clamped to version 0. The cast
            // back to int is exact for values that setResourceVersion wrote.
            resourceVerion.version = (int) Math.max(version, 0);
            return resourceVerion;
        }

        public void setResourceVersion(LibConstants.ResourceType type, int version) {
            PrefUtil.putLong(MyApp.getContext(), KEY + type.name(), version);
        }
    }
}
