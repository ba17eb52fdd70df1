package com.mitetro.common.android;

/**
 * How far the app loaders have come since the process started.
 */
public enum AppLoadState {
    NOT_LOADED,
    LOADING,
    LOADED
}
