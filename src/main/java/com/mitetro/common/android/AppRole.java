package com.mitetro.common.android;

/**
 * Which side of a job the running app is for. Set once at start up in the ApplicationRegistry.
 */
public enum AppRole {
    TRADIE,
    CONSUMER
}
