/*
 * Gives this subclass its own static starter, which passes its class to the start helper inherited
 * from MainActivity.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Context;

/**
 * The second main screen MyApp.getMainActivityClass() may pick; it behaves as MainActivity.
 */
public class NewMainActivity extends MainActivity {

    public static void startMainActivity(Context context) {
        start(context, NewMainActivity.class);
    }
}
