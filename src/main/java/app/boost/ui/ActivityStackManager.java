/*
 * Keeps one process-wide list of live activities, which callers add when created and remove when
 * destroyed. Both methods lock the instance, so calls from any thread work on the same list one at
 * a time.
 */
package app.boost.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's activities not yet destroyed, in creation order. */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
