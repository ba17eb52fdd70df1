package com.mitetro.common.android.utils;

import android.content.pm.ApplicationInfo;

import com.mitetro.common.android.HipApplication;

/**
 * Tells release builds from debug ones (a release build is not debuggable).
 */
public class BuildChecker {

    private BuildChecker() {
    }

    public static boolean isReleaseBuild() {
        return (HipApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
