package com.mitetro.common.android.ui.messagecentrebird.messages

/**
 * Where a temporary message is added to the message list: FIRST is the newest end of the list
 * (index 0), LAST the oldest end.
 */
enum class TemporaryMessagePosition {
    FIRST,
    LAST
}
