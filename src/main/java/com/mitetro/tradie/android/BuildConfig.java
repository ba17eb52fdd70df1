package com.mitetro.tradie.android;

/**
 * The build's constants (what the Android build would generate), with the values the React
 * Native BuildConfigModule hands to JS.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mitetro.tradie.android";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 526;
    public static final String VERSION_NAME = "5.4.4";

    private BuildConfig() {
    }
}
