/*
 * Builds the request that schedules a phone call for a job assignment. getBaseUrl reads the
 * registry's base API address, where `!!` throws if none is set. createApiCall then adds the
 * assignment id, the chosen time frame id and the phone-call schedule type to the server params
 * and passes them to createSchedule.
 */
package com.mitetro.tradie.android.services.networking.leadManagment.callnow

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import com.mitetro.tradie.android.ui.leadmanagement.callnow.PhoneCallType
import com.mitetro.tradie.android.ui.leadmanagement.callnow.SchedulePhoneCallPayload
import com.mitetro.tradie.android.ui.leadmanagement.callnow.ScheduleType
import retrofit2.Call
import retrofit2.Retrofit

class CreateScheduleCall(val myPayload: SchedulePhoneCallPayload) : TradieApiCall() {
    companion object {
        val API_PARAM_TYPE_SCHEDULE = "payload[type]"
        val API_PARAM_ASSIGNMENT_ID = "payload[job_assignment_id]"
        val API_PARAM_PHONE_CALL_TIME_FRAME = "payload[time]"
        val API_PARAM_PHONE_CALL_MESSAGE = "payload[message]"
    }

    override fun getBaseUrl(): String {
        // 0 selects the base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val api = retrofit.create(ITradieApis::class.java)
        val params = createServerParams()
        params[API_PARAM_ASSIGNMENT_ID] = myPayload.assignmentId
        params[API_PARAM_PHONE_CALL_TIME_FRAME] = myPayload.phoneCallTimeFrame.id
        params[API_PARAM_TYPE_SCHEDULE] = ScheduleType.PHONE_CALL.id
        // The time frame's name is sent as the message only when it is non-empty and the frame is
        // not the NOW type, so a NOW frame never sends a message even if it has a name.
        if (myPayload.phoneCallTimeFrame.name.isNotEmpty() && myPayload.phoneCallTimeFrame.id != PhoneCallType.NOW.id) {
            params[API_PARAM_PHONE_CALL_MESSAGE] = myPayload.phoneCallTimeFrame.name
        }

        return api.createSchedule(params)
    }
}
