package com.mitetro.common.android.services;

/**
 * Creates the app's own {@link MessageUpdater}. MessageMgr asks for a new one for every refresh,
 * because an updater task runs only once.
 */
public interface MessageUpdaterCreator
{
    MessageUpdater getNewInstanceOfUpdater();
}
