/*
 * Logs activity lifecycle events through TapReporter, with the activity's simple class name as the
 * value; one eagerly built instance is shared.
 */
package app.boost.ui;

import android.app.Activity;

/** Screens opened and left (logged, see TapReporter). */
public class StatsReporter {
    private static final StatsReporter instance = new StatsReporter();

    public static StatsReporter getInstance() {
        return instance;
    }

    public void onActivityCreate(Activity activity) {
        // For example, creating MainActivity logs "activity_create=MainActivity".
        TapReporter.event("activity_create", activity.getClass().getSimpleName());
    }

    public void onActivityStop(Activity activity) {
        TapReporter.event("activity_stop", activity.getClass().getSimpleName());
    }
}
