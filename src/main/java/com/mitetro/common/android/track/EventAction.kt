package com.mitetro.common.android.track

/**
 * A tracking action, sent as the text getActionString returns.
 */
interface EventAction {
    fun getActionString(): String
}
