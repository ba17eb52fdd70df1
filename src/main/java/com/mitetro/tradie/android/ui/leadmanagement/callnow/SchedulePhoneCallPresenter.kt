/*
 * Connects the call-now/call-later screen to analytics and to the scheduling request. Each click
 * handler sends an attribution event, tagged with the job id, and a tracking event built from the
 * same job, platform and experiment contexts. Only onCallNowClick, onSendClick and
 * onCallLaterOptionClick (for options other than CALL_LATER_OTHER) ask the view model to create a
 * schedule. registerObserver must be called first: the outcome of every request reaches the view
 * only through that subscription. The subscription shows the loader on start, then opens the
 * message centre on success or shows an error otherwise.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import androidx.lifecycle.Lifecycle
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.EventValues
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.OptimizelyContextUtils
import com.mitetro.common.android.track.context.OptimizelyTextContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

open class SchedulePhoneCallPresenter(val myContract: Contract, private val myViewModel: SchedulePhoneCallViewModel) :
    HipPresenter<SchedulePhoneCallPresenter.Contract>(myContract, myViewModel) {
    /**
     * View callbacks driven by the request subscription; getLifecycle is what observe(myContract)
     * binds the subscription to.
     */
    interface Contract : PresenterContract {
        fun showLoader()
        fun hideLoader()
        fun openMessageCentre()
        fun showErrorMessage(message: String)
        override fun getLifecycle(): Lifecycle
    }

    /**
     * Call once when the view is ready and before any click, or request progress and results are
     * never shown.
     */
    fun registerObserver() {
        registerSendingMessageObservable()
    }

    /**
     * Tracks the choice with the variant supplied by the view, then starts the request using the
     * CALL_NOW option data.
     */
    fun onCallNowClick(variant: String) {
        sendBrazeEvent(EventValues.CLICKED_CALL_NOW_BRAZE_EVENT.eventValue)
        trackPressLabel(
            TradieEventCategory.CONTACT_CONSUMER,
            TradieEventAction.SELECT_CALL_NOW_LATER,
            variant,
            jobContext,
            optimizelySnowPlowContext,
            platformContext
        )
        myViewModel.createPhoneCallNow()
    }

    /**
     * Only tracks; no request is sent until an option is picked or the custom message is sent.
     */
    fun onCallLaterClick(variant: String) {
        sendBrazeEvent(EventValues.CLICKED_CALL_LATER_BRAZE_EVENT.eventValue)
        trackPressLabel(
            TradieEventCategory.CONTACT_CONSUMER,
            TradieEventAction.SELECT_CALL_NOW_LATER,
            variant,
            jobContext,
            optimizelySnowPlowContext,
            platformContext
        )
    }

    /**
     * The attribution event name is the call-later value, a space, then the option name.
     */
    fun onCallLaterOptionClick(scheduleCallTimeFrame: SchedulePhoneCallData) {
        trackPressLabel(
            TradieEventCategory.CONTACT_CONSUMER,
            TradieEventAction.SCHEDULE_CALL_TIME,
            scheduleCallTimeFrame.name,
            jobContext,
            optimizelySnowPlowContext,
            platformContext
        )
        sendBrazeEvent(EventValues.CLICKED_CALL_LATER_BRAZE_EVENT.eventValue + " " + scheduleCallTimeFrame.name)
        // The CALL_LATER_OTHER option sends nothing here; its request is made later by onSendClick
        // with the typed message.
        if (ScheduleOption.CALL_LATER_OTHER.data.id != scheduleCallTimeFrame.id)
            myViewModel.createPhoneCallLater(null, scheduleCallTimeFrame)
    }

    /**
     * The view model sends the message as the option name only when specificCallTime is
     * CALL_LATER_OTHER; for any other option the message is dropped.
     */
    fun onSendClick(message: String, specificCallTime: ScheduleOption) {
        sendBrazeEvent(EventValues.PRESSED_CALL_LATER_SEND_BUTTON_BRAZE_EVENT.eventValue + " " + specificCallTime.data.name)
        trackPressButton(
            TradieEventCategory.CONTACT_CONSUMER,
            TradieEventAction.SCHEDULE_SPECIFIC_CALL_TIME,
            "Send",
            jobContext,
            optimizelySnowPlowContext,
            platformContext
        )
        myViewModel.createPhoneCallLater(message, specificCallTime.data)
    }

    fun onMessageFieldClick() {
        sendBrazeEvent(EventValues.PRESSED_MESSAGE_FIELD_BRAZE_EVENT.eventValue)
        trackPressField(
            TradieEventCategory.CONTACT_CONSUMER,
            TradieEventAction.SCHEDULE_SPECIFIC_CALL_TIME,
            " Message ",
            jobContext,
            optimizelySnowPlowContext,
            platformContext
        )
    }

    /**
     * The caller picks the tracking action for the screen being left; screenName goes into the
     * attribution map as screen_name.
     */
    fun onBackButtonClick(screenName: String, action: TradieEventAction) {
        sendBrazeEvent(EventValues.CLICKED_BACK_BUTTON_BRAZE_EVENT.eventValue, screenName)
        trackPressButton(
            TradieEventCategory.CONTACT_CONSUMER,
            action,
            "Back",
            jobContext,
            optimizelySnowPlowContext,
            platformContext
        )
    }

    /**
     * The screen name itself becomes the attribution event name, carrying only job_id.
     */
    fun onViewPage(screenName: String) {
        sendBrazeEvent(screenName)
    }

    /**
     * Builds a fresh map on each call, with job_id always set and screen_name only when given, and
     * hands it to the base presenter's attribution tracking.
     */
    private fun sendBrazeEvent(eventName: String, screenName: String? = null) {
        val customMapContext = CustomMapContext()
        customMapContext.eventMap["job_id"] = myViewModel.jobAssignment.jobId
        if (screenName != null) {
            customMapContext.eventMap["screen_name"] = screenName
        }
        trackAttributionEvent(eventName, customMapContext)
    }

    /**
     * Recreated on each access, so it always reflects the view model's job assignment.
     */
    private val jobContext: JobContext
        get() {
            return JobContext(myViewModel.jobAssignment)
        }

    /**
     * Recreated on each access, tagging every event with the contact-consumer and scheduling
     * features.
     */
    private val platformContext: PlatformFeatureContext
        get() {
            val context = PlatformFeatureContext().addValues(
                EventPlatformContext.CONTACT_CONSUMER.toString(),
                EventPlatformContext.SCHEDULING.toString()
            )
            return context
        }

    private val optimizelySnowPlowContext: OptimizelyTextContext
        get() {
            // Falls back to the default variation text unless the contextual-options permission
            // check returns 1, in which case the variant stored in shared preferences is reported.
            var textVariant = EventValues.CALL_NOW_CALL_LATER_VARIATION.eventValue
            if (checkPermission(TradiePermissions.CALL_LATER_CONTEXTUAL_OPTIONS) == 1) {
                textVariant = TradieSharedPreferenceMgr.getVariantForContextualOption()
            }
            val experimentId = EventValues.ACTIVE_CALL_NOW_CALL_LATER_EXPERIMENT_ID.eventValue
            return OptimizelyContextUtils.initContext(experimentId, textVariant, false)
        }

    /**
     * Subscribes to the request manager's live data through the view model, so requests from any
     * create method report here.
     */
    private fun registerSendingMessageObservable() {
        myViewModel.liveData.observe(myContract)
            .subscribe(object :
                ApiProgressObserver<ModelBase<Any>, SchedulePhoneCallPayload>() {
                override fun onCallStart() {
                    myContract.showLoader()
                }

                // The loader is hidden after either branch, so a failed response in a model still
                // clears it.
                override fun onCallComplete(data: ModelBase<Any>) {
                    val payload = this.payload
                    // A completed call can still report failure in its model, which is tracked and
                    // shown like a thrown error.
                    if (data.wasSuccessful()) {
                        trackItem(
                            TradieEventCategory.CONTACT_CONSUMER,
                            EventActionImpl.SCHEDULE_SERVER_SUCCESSFUL_RESPONSE,
                            "",
                            jobContext,
                            optimizelySnowPlowContext,
                            platformContext
                        )
                        myContract.openMessageCentre()
                    } else {
                        trackItem(
                            TradieEventCategory.CONTACT_CONSUMER,
                            EventActionImpl.SCHEDULE_SERVER_FAILED_RESPONSE,
                            "",
                            jobContext,
                            optimizelySnowPlowContext,
                            platformContext
                        )
                        myContract.showErrorMessage(getString(R.string.can_not_make_phone_call_schedule))
                    }
                    myContract.hideLoader()
                }

                // Covers calls that throw rather than returning a model; the loader is hidden
                // before the error is shown.
                override fun onCallFailed(throwable: Throwable) {
                    myContract.hideLoader()

                    myContract.showErrorMessage(getString(R.string.can_not_make_phone_call_schedule))
                    trackItem(
                        TradieEventCategory.CONTACT_CONSUMER,
                        EventActionImpl.SCHEDULE_SERVER_FAILED_RESPONSE,
                        "",
                        jobContext,
                        optimizelySnowPlowContext,
                        platformContext
                    )
                }
            })
    }
}
