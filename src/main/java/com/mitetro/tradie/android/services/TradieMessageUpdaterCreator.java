/*
 * Returns a new TradieMessagesUpdater on each call, so every caller gets its own updater instance.
 */
package com.mitetro.tradie.android.services;

import com.mitetro.common.android.services.MessageUpdater;
import com.mitetro.common.android.services.MessageUpdaterCreator;

public class TradieMessageUpdaterCreator implements MessageUpdaterCreator
{
    @Override
    public MessageUpdater getNewInstanceOfUpdater()
    {
        return new TradieMessagesUpdater();
    }
}
