package com.mitetro.common.android.pojo.notifications

import com.google.gson.annotations.SerializedName

/**
 * The user's preferences for one kind of notification (e.g. lead invites): one entry per channel
 * the notification can go out on.
 */
class NotificationPreferences {

    @SerializedName("preferences")
    var preferences: List<NotificationPreference> = emptyList()

    class NotificationPreference {
        @SerializedName("id")
        var id: Int = 0

        /**
         * A NotificationPreferenceTypes channel, e.g. "email".
         */
        @SerializedName("channel")
        var channel: String? = null

        @SerializedName("enabled")
        var isEnabled: Boolean = false
    }
}
