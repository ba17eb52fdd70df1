package com.mitetro.common.android.providers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mitetro.common.android.notifications.HipNotificationChannel;

/**
 * Creates the app's notification channels (HipNotificationChannel) when the process starts:
 * content providers are created before the application's onCreate, so every notification the
 * app posts finds its channel. It holds no data.
 */
public abstract class NotificationChannelProvider extends StubProvider {

    @Override
    public boolean onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = getContext();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            for (HipNotificationChannel channel : HipNotificationChannel.values()) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                        context.getString(channel.getIdRes()),
                        context.getString(channel.getNameRes()),
                        channel.getImportance()));
            }
        }
        return true;
    }
}
