/*
 * Sends a schedule request for a given payload through a single shared live data object. Each call
 * builds a CreateScheduleCall with a void response and executes it on phoneCallLiveData, passing
 * the payload along so that observers can read it back.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.leadManagment.callnow.CreateScheduleCall

class SchedulePhoneCallRequestMgr {
    /**
     * Shared by every createSchedule call; the view model exposes this same instance for the
     * presenter to observe.
     */
    val phoneCallLiveData: ApiLiveData2<ModelBase<Any>, SchedulePhoneCallPayload> = ApiLiveData2()

    fun createSchedule(schedulePhoneCallPayload: SchedulePhoneCallPayload) {
        val createScheduleCall = CreateScheduleCall(schedulePhoneCallPayload)
        val service = ApiService(createScheduleCall, VoidResponse())
        phoneCallLiveData.executeApiCall(service, schedulePhoneCallPayload)
    }
}
