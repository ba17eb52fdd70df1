package com.mitetro.common.android.pojo.notifications

/**
 * The channels a notification preference is for, by the name the server uses.
 */
enum class NotificationPreferenceTypes(val channel: String) {
    EMAIL("email")
}
