package com.mitetro.common.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.stetho.Stetho;

/**
 * Turns on the Stetho inspector (app database, preferences and network calls in Chrome's dev
 * tools) in debuggable builds only.
 */
public class StethoUtil {

    private StethoUtil() {
    }

    public static void initialise(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initializeWithDefaults(context);
        }
    }
}
