// Stand-in for the logging library org.dragonboy.alog (not available): writes to android.util.Log.
package org.dragonboy.alog;

import android.util.Log;

public final class ALog {
    private ALog() {
    }

    /** level is the library's verbosity tag (2, 4 in the app); it is kept in the line. */
    public static void d(String tag, int level, String msg) {
        Log.d(tag, "[" + level + "] " + msg);
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, "[" + level + "] " + msg);
    }
}
