/*
 * Stand-in for the Sendbird chat SDK v3 (not served): its debug log, written to Android's log.
 */
package com.sendbird.android.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SendBird";

    private Logger() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void dt(Tag tag, String format, Object... args) {
        Log.d(TAG + ":" + tag, args.length == 0 ? format : String.format(format, args));
    }
}
