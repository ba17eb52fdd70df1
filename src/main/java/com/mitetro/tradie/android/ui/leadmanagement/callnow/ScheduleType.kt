/*
 * Lists schedule kinds with a numeric id; PHONE_CALL has id 1.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

enum class ScheduleType(val id: Int) {
    PHONE_CALL(1)
}
