package app.boost.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityLauncher {

    /** The store app's page of pkg, or the web store page when no app handles market:// links. */
    public static void openAppInStore(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        start(context, intent);
    }

    /** guide is a link (opened as is) or a package name (its store page). */
    public static void openGuide(Context context, String guide) {
        // A plain package name such as "com.example.app" has no scheme, so it goes to the store
        // page.
        if (Uri.parse(guide).getScheme() != null) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(guide)));
        } else {
            openAppInStore(context, guide);
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
