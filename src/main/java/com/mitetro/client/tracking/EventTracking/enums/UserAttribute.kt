package com.mitetro.client.tracking.EventTracking.enums

/**
 * Attributes of the user sent with every event, taken from the GlobalEventSetter.
 */
enum class UserAttribute {
    USER_ID,
    GCM_TOKEN,
    APP_IN_BACKGROUND
}
