package com.mitetro.common.android.track

/**
 * A tracking category, sent as the text getCategoryString returns.
 */
interface EventCategory {
    fun getCategoryString(): String
}
