/*
 * Builds schedule payloads from the job assignment and a chosen option, and passes them to the
 * request manager. liveData is the manager's own object, so results of both create methods flow to
 * whoever observes it.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel

open class SchedulePhoneCallViewModel(private val mySchedulePhoneCallRequestMgr: SchedulePhoneCallRequestMgr, val jobAssignment: JobAssignment) :
    HipViewModel() {
    val liveData: ApiLiveData2<ModelBase<Any>, SchedulePhoneCallPayload>
        get() = mySchedulePhoneCallRequestMgr.phoneCallLiveData

    fun createPhoneCallNow() {
        val schedulePhoneCallPayload = SchedulePhoneCallPayload(
            jobAssignment.assignmentId,
            ScheduleOption.CALL_NOW.data
        )
        mySchedulePhoneCallRequestMgr.createSchedule(schedulePhoneCallPayload)
    }

    /**
     * For CALL_LATER_OTHER with a non-null message, the name is replaced by the message, e.g.
     * message "after 5pm" gives the Other option's id with name "after 5pm". Otherwise the name is
     * kept, including for Other with a null message. Either way a new data object is built rather
     * than reusing the one passed in.
     */
    fun createPhoneCallLater(message: String?, scheduleType: SchedulePhoneCallData) {
        var scheduleType = scheduleType
        if (ScheduleOption.CALL_LATER_OTHER.data.id == scheduleType.id && message != null) {
            scheduleType = SchedulePhoneCallData(
                scheduleType.id,
                message
            )
        } else {
            scheduleType = SchedulePhoneCallData(
                scheduleType.id,
                scheduleType.name
            )
        }
        val schedulePhoneCallPayload = SchedulePhoneCallPayload(
            jobAssignment.assignmentId,
            scheduleType
        )
        mySchedulePhoneCallRequestMgr.createSchedule(schedulePhoneCallPayload)
    }
}
