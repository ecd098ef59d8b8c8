package com.ta2.sdk;

import android.util.Log;

/**
 * SDK log. While local logging is open, d and e write to Android's log.
 */
class TLog {
    private static boolean localLog = true;

    static void d(String tag, String msg) {
        if (localLog) {
            Log.d(tag, msg);
        }
    }

    static void e(String tag, String msg) {
        if (localLog) {
            Log.e(tag, msg);
        }
    }

    static void openLocalLog() {
        localLog = true;
    }

    static void closeLocalLog() {
        localLog = false;
    }

    /**
     * This build has no remote log sink, so there is nothing left to switch off.
     */
    static void closeRemoteLog() {
    }
}
