package com.mitetro.common.android.ui.messagecentrebird.channels

import com.mitetro.common.android.ui.viewmodels.HipViewModel

/**
 * The conversation list's view model. The channels themselves come from the chat service through
 * the list fragment; apps add what their list needs besides.
 */
open class ConversationsViewModel : HipViewModel()
