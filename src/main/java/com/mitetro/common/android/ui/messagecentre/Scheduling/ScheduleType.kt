/*
 * Maps each schedule option to its display string resource and to a separate message string
 * resource.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import android.content.Context
import com.mitetro.common.android.R

/**
 * resourceId holds the same string resource that typeName resolves for each constant.
 */
enum class ScheduleType(val resourceId: Int) {
    APHONECALL(R.string.a_phone_call),
    QUOTE_SITEINSPECTION(R.string.quote_inspection),
    APPOINTMENT(R.string.an_appointment),
    AFOLLOWUP(R.string.a_follow_up);

    companion object {

        /**
         * Both functions use when as an expression with no else branch, so a new constant fails to
         * compile until it is mapped in each one.
         */
        fun typeName(scheduleType: ScheduleType, context: Context): String {
            return when (scheduleType) {
                APHONECALL -> context.getString(R.string.a_phone_call)
                QUOTE_SITEINSPECTION -> context.getString(R.string.quote_inspection)
                APPOINTMENT -> context.getString(R.string.an_appointment)
                AFOLLOWUP -> context.getString(R.string.a_follow_up)
            }
        }
        fun toMessage(scheduleType: ScheduleType, context:Context):String{
             return when (scheduleType) {
                 APHONECALL -> context.getString(R.string.schedule_a_phone_call_message)
                QUOTE_SITEINSPECTION -> context.getString(R.string.schedule_a_site_inspection_message)
                APPOINTMENT -> context.getString(R.string.schedule_an_appointment_message)
                AFOLLOWUP -> context.getString(R.string.schedule_a_follow_up_messsage)
            }
        }

    }
}
