/*
 * Links the email notification switch to the preference view model. Construction registers two
 * observers. The first pushes the loaded email channel's enabled state to the view. The second
 * watches update calls. A failure in either one shows the same dialog. A toggle records an
 * analytics event and then passes the new state to the view model, which decides whether a request
 * is sent.
 */
package com.mitetro.tradie.android.ui.preferencecentre

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.notifications.NotificationPreferenceTypes
import com.mitetro.common.android.pojo.notifications.NotificationPreferences
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class TradieNotificationPrefsPresenter(val view: Contract, val viewModel: TradieNotificationPrefsViewModel) : HipPresenter<TradieNotificationPrefsPresenter.Contract>(view, viewModel) {

    interface Contract : PresenterContract {

        override fun getLifecycle(): Lifecycle
        fun setEmailPreferenceState(isChecked : Boolean)
    }

    /**
     * The failure dialog is shown under this tag for both load and update failures.
     */
    private val DIALOG_TAG_FAILED_TO_UPDATE_PREFERENCE = "DIALOG_TAG_FAILED_TO_UPDATE_PREFERENCE"

    /**
     * Both observers are attached as soon as the presenter is built, bound to the view's
     * lifecycle.
     */
    init {
        registerPreferencesObservable()
        registerUpdatePreferenceObservable()
    }

    /**
     * The event is tracked before the view model checks the state, so it is recorded even when no
     * request follows.
     */
    fun updateEmailPreferenceState(isChecked: Boolean) {
        trackItem(TradieEventCategory.NOTIFICATION_UPDATED,
                TradieEventAction.EMAIL_NOTIFICATION_UPDATED,
                if(isChecked) "Enable Email Notifications" else "Disable Email Notifications")
        viewModel.updateEmailPreferenceState(isChecked)
    }

    private fun registerPreferencesObservable() {
        val observable = object : ApiProgressObserver<NotificationPreferences, Void?>() {
            override fun onCallComplete(response: NotificationPreferences) {
                val toDomainModel = response.preferences
                // Every email entry is applied, so if several exist the last one wins; with none,
                // the switch keeps its current state.
                for (preference in toDomainModel) {
                    if (preference.channel == NotificationPreferenceTypes.EMAIL.channel) {
                        view.setEmailPreferenceState(preference.isEnabled)
                    }
                }
            }

            // Load failures are reported, since updates cannot be saved without loaded preferences.
            override fun onCallFailed(throwable: Throwable) = showCantUpdateDialog()
        }
        // The observer receives every state the view model publishes, including the pending state
        // set when the request is subscribed.
        viewModel.leadInviteNotificationsLiveData.observe(view, { state -> observable.onNext(state) })
    }

    private fun registerUpdatePreferenceObservable() {
        viewModel.updateLeadInviteNotificationsLiveData.observe(view)
                .subscribe(object : ApiProgressObserver<NotificationPreferences.NotificationPreference, Void>() {
                    // A successful update needs no action, because the switch already shows the
                    // new state.
                    override fun onCallComplete(response: NotificationPreferences.NotificationPreference) {}
                    override fun onCallFailed(throwable: Throwable) = showCantUpdateDialog()
                })
    }

    /**
     * Offers only an OK button and no retry.
     */
    private fun showCantUpdateDialog() {
        HipagesDialog.Builder()
                .setTitle(R.string.oops)
                .setDesc(R.string.notification_centre_cant_update)
                .setPositiveBtnText(android.R.string.ok)
                .let { contract.showDialog(it, DIALOG_TAG_FAILED_TO_UPDATE_PREFERENCE) }
    }
}
