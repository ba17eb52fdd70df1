/*
 * Call timing choices, each paired with a fixed integer id from 1 to 11.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

enum class PhoneCallType(val id: Int) {
    NOW(1),
    LATER(2),
    LATER_HOUR(3),
    LATER_MORNING(4),
    LATER_AFTERNOON(5),
    LATER_EVENING(6),
    OTHER(7),
    TOMORROW_MORNING(8),
    TOMORROW_AFTERNOON(9),
    TOMORROW_EVENING(10),
    IN_48_HOURS(11)
}
