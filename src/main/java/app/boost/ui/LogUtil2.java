/*
 * Logs a message through ALog at debug level under one fixed tag.
 */
package app.boost.ui;

import org.dragonboy.alog.ALog;

public class LogUtil2 {
    private static final String TAG = "LogUtil2";

    public static void log(String msg) {
        ALog.d(TAG, 2, msg);
    }
}
