/*
 * Stand-in for the Sendbird UIKit v2 (not served): the kit's log, written to Android's log.
 */
package com.sendbird.uikit.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SBUIKIT";

    private Logger() {
    }

    public static void dev(String message) {
        Log.d(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }
}
