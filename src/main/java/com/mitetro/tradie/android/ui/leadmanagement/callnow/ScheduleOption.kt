/*
 * Fixed choices for when a call will be made. Every constant wraps one SchedulePhoneCallData that
 * pairs a PhoneCallType id with a fixed English label, so a picked option supplies both values
 * through its data field.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

/**
 * The call now / call later choices offered to the tradie, each with the data sent for it.
 */
enum class ScheduleOption(val data: SchedulePhoneCallData) {
    CALL_NOW(SchedulePhoneCallData(PhoneCallType.NOW.id, "Call now")),
    CALL_LATER(SchedulePhoneCallData(PhoneCallType.LATER.id, "Call later")),
    CALL_LATER_IN_AN_HOUR(SchedulePhoneCallData(PhoneCallType.LATER_HOUR.id, "In an hour")),
    CALL_LATER_THIS_MORNING(SchedulePhoneCallData(PhoneCallType.LATER_MORNING.id, "This morning")),
    CALL_LATER_THIS_AFTERNOON(SchedulePhoneCallData(PhoneCallType.LATER_AFTERNOON.id, "This afternoon")),
    CALL_LATER_THIS_EVENING(SchedulePhoneCallData(PhoneCallType.LATER_EVENING.id, "This evening")),
    /**
     * The name here is always the label "Other". Enum constants are single shared instances and
     * the data class fields are vals, so any text the tradie writes needs its own
     * SchedulePhoneCallData with this id.
     */
    CALL_LATER_OTHER(SchedulePhoneCallData(PhoneCallType.OTHER.id, "Other")),
    CALL_LATER_TOMORROW_MORNING(SchedulePhoneCallData(PhoneCallType.TOMORROW_MORNING.id, "Tomorrow morning")),
    CALL_LATER_TOMORROW_AFTERNOON(SchedulePhoneCallData(PhoneCallType.TOMORROW_AFTERNOON.id, "Tomorrow afternoon")),
    CALL_LATER_TOMORROW_EVENING(SchedulePhoneCallData(PhoneCallType.TOMORROW_EVENING.id, "Tomorrow evening")),
    CALL_LATER_IN_48_HOURS(SchedulePhoneCallData(PhoneCallType.IN_48_HOURS.id, "In 48 hours"))
}
