/*
 * Adds a menu action for a lead that asks the consumer for a recommendation. A click is tracked
 * and passed to the view model, and the result comes back through the view model's
 * request-recommendation live data. The observer for that live data is attached once, at
 * construction, with the fragment as lifecycle owner. From then on each request made through this
 * view model drives the same loader, success toast and error dialog. handleInteraction acts only
 * on clicks whose plugin type is REQUEST_RECOMMENDATION.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment

class LeadFunctionRequestRecommendation(
    fragment: LeadFunctionPluginFragment<*>,
    viewmodel: LeadFunctionChangeAttributesViewModel,
    val eventCategory: EventCategory,
) : LeadFunctionPlugin<LeadFunctionChangeAttributesViewModel> {
    override val type: LeadFunctionPluginType
        get() = LeadFunctionPluginType.REQUEST_RECOMMENDATION

    override val view: LeadFunctionPluginFragment<*> = fragment

    override val viewModel: LeadFunctionChangeAttributesViewModel = viewmodel

    /**
     * Returns true only when the click's type matches this plugin's type, and returns false for
     * any other type without doing anything. The click is tracked before the request is sent.
     */
    override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
        if (pluginType == type) {
            trackItemClick(assignment)
            viewModel.sendRequestRecommendation(assignment)
            return true
        }
        return false
    }

    override fun getDisplayString(assignment: TradieJobAssignment): String {
        return presenter.getString(R.string.job_option_request_recommendation)
    }

    override val displayIconRes: Int get() {
        return R.drawable.ic_request_recommendation_16dp
    }

    private fun trackItemClick(assignment: TradieJobAssignment) {
        presenter.trackPressInMenu(
            eventCategory,
            TradieEventAction.CONTACT_CONSUMER,
            "Request Recommendation",
            JobContext(assignment),
            PlatformFeatureContext().addValues(EventPlatformContext.RECOMMENDATION.toString(), EventPlatformContext.REQUEST.toString()),
        )
    }

    /**
     * Kotlin runs init blocks and property initialisers in the order they are declared, so view
     * and viewModel are already set when the observer is attached. Moving this block above them
     * would subscribe while those fields are still null.
     */
    init {
        addSaveRequestRecommendationObserver()
    }

    private fun addSaveRequestRecommendationObserver() {
        // Observing with the fragment as lifecycle owner ties this subscription to the fragment's
        // lifecycle.
        viewModel.getRequestRecommendationLiveData().observe(view).subscribe(object : ApiProgressObserver<ModelBase<Void>, TradieJobAssignment>() {
            override fun onCallComplete(response: ModelBase<Void>) {
                view.hideLoaderProgressBar()
                // A call that completes can still report failure in its body, so this branch and
                // onCallFailed both end in the same error dialog. Both also hide the loader that
                // onCallStart showed.
                if (response.wasSuccessful()) {
                    presenter.showToast(R.string.job_recommendation_sent)
                } else {
                    showErrorDialog()
                }
            }

            override fun onCallFailed(throwable: Throwable) {
                view.hideLoaderProgressBar()
                showErrorDialog()
            }

            override fun onCallStart() {
                view.showLoaderProgressBar()
            }

            private fun showErrorDialog() {
                // payload is the TradieJobAssignment of the observed call and is passed as the
                // dialog's data. The tag lets dialog callbacks recognise this error dialog.
                presenter.showDialog(
                    payload,
                    R.string.error_title_default,
                    R.string.error_desc_request_recommendation,
                    android.R.string.ok,
                    -1,
                    DIALOG_TAG_REQUEST_RECOMMENDATION,
                )
            }
        })
    }

    companion object {
        const val DIALOG_TAG_REQUEST_RECOMMENDATION = "DIALOG_TAG_REQUEST_RECOMMENDATION"
    }
}
