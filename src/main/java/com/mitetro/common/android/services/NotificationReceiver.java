package com.mitetro.common.android.services;

import android.content.BroadcastReceiver;

/**
 * Base of the receiver that notification taps are sent to. The app registers its subclass with
 * ApplicationRegistry.setNotificationReceiver and decides there which screen to open.
 */
public abstract class NotificationReceiver extends BroadcastReceiver
{
}
