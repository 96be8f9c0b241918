/*
 * Turns UI events into single debug log lines: each public report method fixes an event name and
 * hands it, with an optional value, to event.
 */
package app.boost.ui;

import org.dragonboy.alog.ALog;

/** Taps on home, the one-tap dialog and the interrupt dialog. There is no analytics server: events go to the log. */
public class TapReporter {
    static final String TAG = "Stats";

    static void event(String name, String value) {
        // A null value drops the "=" part, so reportOneTapShow logs "onetap_show" while
        // reportMainClick("boost") logs "main_click=boost".
        ALog.d(TAG, 2, name + (value == null ? "" : "=" + value));
    }

    public static void reportMainClick(String item) {
        event("main_click", item);
    }

    public static void reportOneTapShow() {
        event("onetap_show", null);
    }

    public static void reportOneTapClick(String item) {
        event("onetap_click", item);
    }

    public static void reportScanInfo(String info) {
        event("scan_info", info);
    }

    public static void reportInterruptShow() {
        event("interrupt_show", null);
    }

    public static void reportInterruptCancel() {
        event("interrupt_cancel", null);
    }
}
