/*
 * Lists the app's notification channels, each pairing a string resource for the channel id, a
 * string resource for its visible name, and a NotificationManager importance level. The stored
 * values are resource ids, not strings, so a Context must resolve them before a channel is
 * registered; the getters return the ints unchanged. @TargetApi marks the type for Android O, the
 * release that introduced notification channels.
 */
package com.mitetro.common.android.notifications;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.os.Build;

import com.mitetro.common.android.R;

@TargetApi(Build.VERSION_CODES.O)
public enum HipNotificationChannel {
    /**
     * Every constant here, down to APP_LOADING, uses IMPORTANCE_HIGH; changing one constant's
     * level alters only that channel.
     */
    MESSAGES(R.string.notification_channel_id_messages, R.string.notification_channel_name_messages, NotificationManager.IMPORTANCE_HIGH),
    JOBS(R.string.notification_channel_id_jobs, R.string.notification_channel_name_jobs, NotificationManager.IMPORTANCE_HIGH),
    ACCOUNT(R.string.notification_channel_id_account, R.string.notification_channel_name_account, NotificationManager.IMPORTANCE_HIGH),
    MARKETING(R.string.notification_channel_id_marketing, R.string.notification_channel_name_marketing, NotificationManager.IMPORTANCE_HIGH),
    APP_LOADING(R.string.notification_channel_id_app_loading, R.string.notification_channel_name_app_loading, NotificationManager.IMPORTANCE_HIGH);

    int myIdRes;
    int myNameRes;
    int myImportance;

    HipNotificationChannel(int idRes, int nameRes, int importance) {
        this.myIdRes = idRes;
        this.myNameRes = nameRes;
        this.myImportance = importance;
    }

    public int getIdRes() {
        return myIdRes;
    }

    public int getNameRes() {
        return myNameRes;
    }

    public int getImportance() {
        return myImportance;
    }

    @Override
    public String toString() {
        return null;
    }
}
