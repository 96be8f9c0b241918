/*
 * Converts dp or sp to pixels by adding 0.5 before truncating: 10 dp at density 2.75 gives 28 px.
 */
package app.boost.ui;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
