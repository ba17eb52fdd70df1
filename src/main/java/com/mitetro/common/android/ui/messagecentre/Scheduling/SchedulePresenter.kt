/*
 * Runs the send step of a scheduling screen. The view calls onSendClick, which passes the text to
 * ScheduleViewModel. The outcome returns through the view model's liveData, which is observed with
 * the Contract as lifecycle owner. registerSendingMessageObservable turns each stage of that call
 * into loader, error or finish actions on the Contract, and logs a tracking event for each server
 * response. The open get...Context methods rebuild the job, experiment, conversation and
 * platform-feature contexts that go with every tracked event.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SendingMessage
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.EventValues
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.MessagesContext
import com.mitetro.common.android.track.context.OptimizelyContextUtils
import com.mitetro.common.android.track.context.OptimizelyTextContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract

open class SchedulePresenter(
    val myContract: Contract,
    private val myViewModel: ScheduleViewModel
) : HipPresenter<SchedulePresenter.Contract>(myContract, myViewModel) {
    /**
     * Implemented by the hosting screen. Its getLifecycle lets it act as the owner passed to
     * liveData.observe, so the callbacks follow the screen's lifecycle.
     */
    interface Contract : PresenterContract {
        fun showLoader()
        fun hideLoader()
        fun showErrorData(message: String)
        fun finishActivity(message: Message)
        override fun getLifecycle(): Lifecycle
    }

    /**
     * Only forwards the arguments, and the result arrives later through the observer from
     * registerSendingMessageObservable. isRequestAddress defaults to false, so the address request
     * line is left out unless asked for.
     */
    fun onSendClick(
        scheduleType: String,
        msg: String,
        dateString: String,
        isRequestAddress: Boolean = false
    ) {

        myViewModel.sendTextMessage(scheduleType, msg, dateString, isRequestAddress)
    }

    /**
     * The loader, error and finish callbacks reach the Contract only after this subscribes them,
     * so a subclass that overrides it must call super.
     */
    open fun registerObservables() {
        registerSendingMessageObservable()
    }

    /**
     * Built from the fixed schedule experiment id and variation values, with false as the third
     * argument.
     */
    open fun getOptimizelyTestContext(): OptimizelyTextContext {
        return OptimizelyContextUtils.initContext(
            EventValues.ACTIVE_SCHEDULE_EXPERIMENT_ID.eventValue,
            EventValues.SCHEDULE_VARIATION.eventValue,
            false
        )
    }

    /**
     * Rebuilt on each tracked event from the view model's conversation site and contact ids.
     */
    open fun getConversationContext(): MessagesContext {
        return MessagesContext(
            myViewModel.conversation.siteId,
            myViewModel.conversation.contactId
        )
    }

    open fun getJobContext(): JobContext {
        return JobContext(myViewModel.jobAssignment)
    }

    open fun getPlatformFeatureContext(): PlatformFeatureContext {
        val context = PlatformFeatureContext().addValues(
            EventPlatformContext.MESSAGE_CENTRE.toString(), EventPlatformContext.SCHEDULING
                .toString()
        )
        return context
    }

    open fun getScheduleItems() = myViewModel.scheduleItems

    private fun registerSendingMessageObservable() {
        myViewModel.liveData.observe(myContract).subscribe(
            object :
                ApiProgressObserver<ModelBase<SendingMessage>, Message>() {
                override fun onCallStart() {
                    myContract.showLoader()
                }


                // Falls back to the throwable's toString when it has no message, so the error view
                // always gets text.
                override fun onCallFailed(t: Throwable) {
                    myContract.showErrorData(t.message ?: t.toString())
                    trackItem(
                        EventCategoryImpl.SCHEDULE_REQUEST,
                        EventActionImpl.SCHEDULE_SERVER_FAILED_RESPONSE,
                        "",
                        getJobContext(),
                        getOptimizelyTestContext(),
                        getConversationContext(),
                        getPlatformFeatureContext()
                    )
                    myContract.hideLoader()

                }

                // A response that arrives but reports failure is treated like a failed call: it is
                // tracked as failed, its message is shown, and the screen stays open.
                override fun onCallComplete(model: ModelBase<SendingMessage>) {
                    if (model.wasSuccessful()) {
                        trackItem(
                            EventCategoryImpl.SCHEDULE_REQUEST,
                            EventActionImpl.SCHEDULE_SERVER_SUCCESSFUL_RESPONSE,
                            "",
                            getJobContext(),
                            getOptimizelyTestContext(),
                            getConversationContext(),
                            getPlatformFeatureContext()
                        )
                        // Reached only on success, and closes the screen with the observer's
                        // payload for this call.
                        myContract.finishActivity(payload)
                    } else {
                        trackItem(
                            EventCategoryImpl.SCHEDULE_REQUEST,
                            EventActionImpl.SCHEDULE_SERVER_FAILED_RESPONSE,
                            "",
                            getJobContext(),
                            getOptimizelyTestContext(),
                            getConversationContext(),
                            getPlatformFeatureContext()
                        )
                        myContract.showErrorData(model.message)
                    }
                    // Runs after both branches so the loader shown in onCallStart is dismissed.
                    myContract.hideLoader()
                }
            }
        )

    }
}
