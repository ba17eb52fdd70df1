package com.mitetro.common.android.utils

/**
 * The states and territories of Australia, with their usual short names.
 */
enum class AUSTRALIAN_STATE(val abbreviation: String) {
    NEW_SOUTH_WALES("NSW"),
    VICTORIA("VIC"),
    QUEENSLAND("QLD"),
    SOUTH_AUSTRALIA("SA"),
    WESTERN_AUSTRALIA("WA"),
    TASMANIA("TAS"),
    AUSTRALIAN_CAPITAL_TERRITORY("ACT"),
    NORTHERN_TERRITORY("NT")
}
