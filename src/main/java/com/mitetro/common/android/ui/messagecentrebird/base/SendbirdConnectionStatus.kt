/*
 * Pairs the connected user, if any, with the UIKit ready status.
 */
package com.mitetro.common.android.ui.messagecentrebird.base

import com.sendbird.android.User
import com.sendbird.uikit.model.ReadyStatus

data class SendbirdConnectionStatus(
    val user: User?,
    val status: ReadyStatus,
)
