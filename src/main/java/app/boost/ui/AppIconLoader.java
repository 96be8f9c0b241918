/*
 * Looks up an installed package's icon through the PackageManager and turns the not-found
 * exception into a null the caller must check.
 */
package app.boost.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppIconLoader {

    /** The package's icon, or null when it is not installed. */
    public static Drawable loadIcon(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
