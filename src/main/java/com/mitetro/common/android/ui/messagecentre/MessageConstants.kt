/*
 * Holds the key string for a message intent extra, reached through the companion object.
 */
package com.mitetro.common.android.ui.messagecentre

class MessageConstants {
    companion object {
        val INTENT_EXTRA_MESSAGE = "MESSAGE"
    }
}
