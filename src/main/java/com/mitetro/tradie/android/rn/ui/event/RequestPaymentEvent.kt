/*
 * Builds the "onShowPaymentRequestForm" event for React Native from a job assignment, copying job,
 * assignment and consumer contact fields into a map. The data is set only through create, so an
 * instance constructed directly has null data.
 */
package com.mitetro.tradie.android.rn.ui.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class RequestPaymentEvent : RNEventInterface {

    private var myData: ReadableMap? = null

    override val eventName: String
        get() = "onShowPaymentRequestForm"

    override val data: ReadableMap?
        get() = myData

    companion object {
        fun create(assignment: TradieJobAssignment): RequestPaymentEvent {
            val event = RequestPaymentEvent()

            val map: WritableMap = Arguments.createMap().apply {
                putString("jobId", assignment.jobId)
                putString("jobAssignmentId", assignment.assignmentId)
                putString("consumerFirstName", assignment.clientFirstName)

                val consumerName = assignment.consumerName
                // The last name is sent only when the full name contains a space, and it is the
                // text after the last space: "Ann Lee Smith" gives "Smith", "Ann" adds no key, and
                // "Ann " (with a trailing space) gives an empty string.
                val consumerNameParts = consumerName.split(" ")
                if (consumerNameParts.size > 1) {
                    val consumerLastName = consumerName.substring(consumerName.lastIndexOf(" ") + 1)
                    putString("consumerLastName", consumerLastName)
                }
                putString("consumerMobileNumber", assignment.consumerPhone)
                putString("consumerEmail", assignment.consumerEmail)
            }

            event.myData = map
            return event
        }
    }
}
