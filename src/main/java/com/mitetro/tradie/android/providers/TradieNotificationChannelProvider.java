/*
 * Subclasses NotificationChannelProvider without changes, giving it a class in this package.
 */
package com.mitetro.tradie.android.providers;

import com.mitetro.common.android.providers.NotificationChannelProvider;

public class TradieNotificationChannelProvider extends NotificationChannelProvider
{
}
