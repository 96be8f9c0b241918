/*
 * Singleton called by a persistent-notification button; prepare toggles the torch through
 * FlashLight, using the stored application context.
 */
package app.boost.ui;

import android.content.Context;

/**
 * Work done for a persistent-notification button before its target runs.
 */
public class PersistPushHelper {
    private static PersistPushHelper instance;
    private final Context context;

    private PersistPushHelper(Context context) {
        this.context = context;
    }

    public static synchronized PersistPushHelper getInstance(Context context) {
        // A different application context replaces the instance, and only the application context
        // is stored, so an Activity passed in is never retained.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PersistPushHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Flashlight button: switches the torch, so that BackgroudWorkService (ACTION_FLASH_LIGHT)
     * rebuilds the notification with the new icon.
     */
    public void prepare() {
        FlashLight.getInstance(context).toggle();
    }
}
