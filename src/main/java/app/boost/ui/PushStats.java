/*
 * Both methods send one TapReporter event, carrying either the id and content joined by a space or
 * the click count as text.
 */
package app.boost.ui;

/** Notifications shown and tapped (logged, see TapReporter). */
public class PushStats {

    public static void record(String notifyId, String content) {
        TapReporter.event("push_show", notifyId + " " + content);
    }

    public static void onPushClicked(int count) {
        TapReporter.event("push_click", String.valueOf(count));
    }
}
