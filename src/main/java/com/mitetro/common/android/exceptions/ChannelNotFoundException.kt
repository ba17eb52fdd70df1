package com.mitetro.common.android.exceptions

/**
 * The chat channel that was looked for does not exist (yet) for this user.
 */
class ChannelNotFoundException(message: String?) : Exception(message)
