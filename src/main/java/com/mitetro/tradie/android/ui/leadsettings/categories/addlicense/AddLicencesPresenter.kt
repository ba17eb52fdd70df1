/*
 * Validates the add-licence form and feeds the view its state and licensing-authority pickers.
 * Authorities arrive through the view model's live data. Each emission refills the authority list
 * behind a hint entry, derives the distinct states, and preselects the state of the authority
 * whose bibleId matches a stored user state. Picking a state filters the authority list. A valid
 * submission goes to the view model, whose upload progress drives the loader, tracking events and
 * uploadComplete.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.addlicense

import android.util.Log

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.common.android.utils.SharedPrefereneceMgr
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.LicencingAuthority
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

import retrofit2.HttpException

class AddLicencesPresenter(
    val view: AddLicenceContract,
    val viewModel: AddLicencesViewModel
) : HipPresenter<AddLicencesPresenter.AddLicenceContract>(view, viewModel) {
    private val AUTHORITY_HINT_ID = "0"
    private val AUTHORITY_HINT_BIBLE_ID = "0"
    /**
     * Placeholder shown first in the authority list; if it is still selected, no authority was
     * chosen. The check uses ==, so it relies on LicencingAuthority's equals.
     */
    private val AUTHORITY_HINT = LicencingAuthority(
        AUTHORITY_HINT_ID,
        AUTHORITY_HINT_BIBLE_ID,
        "",
        view.getString(R.string.add_licence_select_licensing_authority_hint)
    )
    private val STATE_HINT = view.getString(R.string.add_licence_select_state_hint)

    /**
     * Placed after the hint properties because Kotlin initialises in textual order, so both hints
     * exist before any observer calls setStates or setAuthorities.
     */
    init {
        registerObservables()
    }

    /**
     * Each field's error is shown or cleared on its own, so all invalid fields are flagged in one
     * pass. The upload is requested only when the combined check below passes.
     */
    fun onAddLicenceClick(
        state: String,
        licensingAuthority: LicencingAuthority,
        licenseNumber: String
    ) {
        //state validation
        if (state.isEmpty() || state == STATE_HINT) {
            view.showLicenceStateError()
        } else {
            view.hideLicenceStateError()
        }

        //licensing authority validation
        if (licensingAuthority == AUTHORITY_HINT) {
            view.showLicensingAuthorityError()
        } else {
            view.hideLicensingAuthorityError()
        }

        //license number validation
        if (licenseNumber.isEmpty()) {
            view.showLicenceNumberError()
        } else {
            view.hideLicenceNumberError()
        }

        // Validity is recomputed from the inputs rather than from the show and hide calls above.
        val allFieldsAvailable =
            licenseNumber.isNotEmpty() && licensingAuthority != AUTHORITY_HINT && state.isNotEmpty()

        if (allFieldsAvailable) {
            viewModel.submitNewLicense(
                licensingAuthority.bibleId,
                licensingAuthority,
                licenseNumber
            )
        }
    }

    /**
     * An empty state shows every loaded authority, otherwise only those whose state equals it. For
     * example, authorities in states A, A and B filtered by B leave one. Both paths fall back to
     * an empty array while nothing is loaded, and setAuthorities adds the hint back.
     */
    fun onStateClick(state: String) {
        var filteredAuthorities: Array<LicencingAuthority> =
            viewModel.licensingAuthorityLiveData().value ?: arrayOf()

        if (state.isNotEmpty()) {
            filteredAuthorities =
                viewModel.licensingAuthorityLiveData().value
                    ?.filter { eachAuth -> eachAuth.state == state }?.toTypedArray() ?: arrayOf()
        }
        setAuthorities(filteredAuthorities)
    }

    private fun registerObservables() {
        viewModel.licensingAuthorityLiveData().observe(view) {
            setAuthorities(it)

            //get the distinct set of states available for user to select
            val states = it.map { eachAuth -> eachAuth.state }.distinct().toTypedArray()

            //set states on view
            val usersState = SharedPrefereneceMgr.getIntValue("USERS_STATE_ID", 0)
            // With a stored value of 12, the first authority whose bibleId is "12" supplies the
            // preselected state. If none matches, including when the default 0 is returned, the
            // state stays empty.
            val userSelectedAuth = it.firstOrNull { eachAuth ->
                eachAuth.bibleId == usersState.toString()
            }
            val state: String = userSelectedAuth?.state ?: ""
            setStates(states, state)
        }

        // Upload progress drives the loader and tracking events. Only success calls
        // uploadComplete.
        viewModel
            .uploadLicenseLiveData
            .observe(view)
            .subscribe(object : ApiProgressObserver<ModelBase<Any>, Void>() {
                override fun onCallStart() {
                    view.showLoader()
                }

                // HTTP errors log the response's error body, and other failures log the throwable.
                // Either way a failure event is tracked and the loader is hidden without calling
                // uploadComplete, so the form stays open.
                override fun onCallFailed(errorStatus: Throwable) {
                    if (errorStatus is HttpException) {
                        var message = errorStatus.response()?.errorBody()?.string()

                        Log.e(
                            "AddLicencesPresenter",
                            "Failed to upload licences $message"
                        )
                    } else {
                        Log.e("AddLicencesPresenter", "Failed to upload licences $errorStatus")
                    }

                    trackItem(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SERVER_FAIL_ADD_LICENCE,
                        "Add A New Licence"
                    )
                    view.hideLoader()
                }

                override fun onCallComplete(data: ModelBase<Any>) {

                    trackItem(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SERVER_SUCCESS_ADD_LICENCE,
                        "Add A New Licence"
                    )
                    view.hideLoader()
                    view.uploadComplete()
                }

            })
    }

    /**
     * The hint takes index 0, so real states shift by one: states [A, B] with B selected give
     * [hint, A, B] and position 2. An empty selected state that is not in the list gives indexOf
     * -1.
     */
    private fun setStates(states: Array<String>, selectedState: String) {
        val statesArray = arrayOf<String>(STATE_HINT) + states
        view.showStates(statesArray)
        val selectedPosition = statesArray.indexOf(selectedState)
        view.setSelectedState(selectedPosition)
    }

    private fun setAuthorities(authoritys: Array<LicencingAuthority>) {
        val array = arrayOf(AUTHORITY_HINT)
        val data = array + authoritys
        view.showLicencingAuthorities(data)
    }

    /**
     * The view also serves as the lifecycle owner for the presenter's live-data observers, tying
     * them to the screen's lifecycle.
     */
    interface AddLicenceContract : PresenterContract {
        override fun getLifecycle(): Lifecycle
        fun showLicencingAuthorities(authoritys: Array<LicencingAuthority>)
        fun showLicensingAuthorityError()
        fun hideLicensingAuthorityError()
        fun showLicenceNumberError()
        fun hideLicenceNumberError()
        fun showLicenceStateError()
        fun hideLicenceStateError()
        fun showStates(states: Array<String>)
        fun setSelectedState(index: Int)
        fun showLoader()
        fun hideLoader()
        fun uploadComplete()
    }
}
