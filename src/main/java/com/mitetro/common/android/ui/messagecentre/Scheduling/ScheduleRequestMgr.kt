/*
 * Sends a schedule message to the server. The call's progress and result are exposed through one
 * long-lived ApiLiveData2 that observers subscribe to.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SendingMessage
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import javax.inject.Provider

class ScheduleRequestMgr(private val provider: Provider<ApiService<SendTextMessageCall, SendTextMessageResponse>>) {
    val schedulingLiveData: ApiLiveData2<ModelBase<SendingMessage>, Message>

    init {
        schedulingLiveData = ApiLiveData2()
    }

    /**
     * Gets a service from the provider on each send and sets the message on its apiCall before
     * running it, so the request carries this message.
     */
    fun sendScheduleMessage(message: Message) {
        val service = provider.get()
        service.apiCall.message = message
        schedulingLiveData.executeApiCall(service, message)
    }

    /**
     * Disposes the shared live data; the owner calls this when it is finished.
     */
    fun onFinish() {
        schedulingLiveData.dispose()
    }
}
