/*
 * Read on every call, with nothing cached; PushManager needs it on, together with the config rule,
 * to show the persistent notification.
 */
package app.boost.ui;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * The global push switch: the system's notification setting for this app.
 */
public class PushSwitch {
    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
