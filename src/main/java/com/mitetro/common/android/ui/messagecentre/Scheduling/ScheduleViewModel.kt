/*
 * Holds the conversation, job assignment and schedule options for the scheduling screen. It turns
 * a user's choice into a Message and sends it through ScheduleRequestMgr.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SendingMessage
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import java.util.Calendar

open class ScheduleViewModel(private val myScheduleRequestMgr: ScheduleRequestMgr,
                            val conversation: ConversationInfo,
                            val jobAssignment: JobAssignment,
                            val scheduleItems: List<ScheduleType>) :
     HipViewModel() {

      /**
       * The getter returns the manager's live data, so observers see the results of sends made
       * here.
       */
      val liveData: ApiLiveData2<ModelBase<SendingMessage>, Message>
          get() =  myScheduleRequestMgr.schedulingLiveData


    fun sendTextMessage(scheduleType: String, msg: String, dateString: String, isRequestAddress:Boolean) {
        val conversation = conversation
        val scheduleMessage = Message()
        scheduleMessage.id = Calendar.getInstance().timeInMillis.toString()
        scheduleMessage.conversationId = conversation.conversationId
        scheduleMessage.siteId = conversation.siteId
        scheduleMessage.setContact(conversation.contactName, conversation.contactId)
        // The body starts as type and date; for example "A phone call" and "Monday 9am" give "A
        // phone call for Monday 9am". A non-blank msg is appended directly, and the address
        // request follows after \r\n.
        scheduleMessage.body = "$scheduleType for $dateString"
        if(msg.isNotBlank())
            scheduleMessage.body +=msg
        if(isRequestAddress)
            scheduleMessage.body += "\r\n Please send me your property address for this job?"
        // Marked read and dated with the current time before it goes to the manager.
        scheduleMessage.setRead(true)
        scheduleMessage.createdDate = Calendar.getInstance()

        myScheduleRequestMgr.sendScheduleMessage(scheduleMessage)
    }

}
