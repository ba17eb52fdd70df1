/*
 * Empty UpdateInfo subtype that types TradieMessagesUpdater's results.
 */
package com.mitetro.tradie.android.services;

import com.mitetro.common.android.services.MessageUpdater;

public class TradieMessageUpdateInfo extends MessageUpdater.UpdateInfo
{

}
