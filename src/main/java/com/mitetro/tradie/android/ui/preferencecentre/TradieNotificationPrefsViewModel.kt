package com.mitetro.tradie.android.ui.preferencecentre

import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.pojo.notifications.NotificationPreferenceTypes
import com.mitetro.common.android.pojo.notifications.NotificationPreferences
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TradieNotificationPrefsViewModel(
        val dataProvider: TradieNotificationPrefsDataProvider) : HipViewModel() {

    /**
     * Live data object for getting the notifications preferences.
     *
     * We are not using the standard [ApiLiveData2] here as we wrap the [Single] over [SingleObserver].
     */
    val leadInviteNotificationsLiveData = MutableLiveData<ApiStateObserver<NotificationPreferences, Void?>>()

    /**
     * Live data object used to get the state of the update API call.
     */
    val updateLeadInviteNotificationsLiveData = dataProvider.updateLeadInviteNotificationsLiveData

    /**
     * Refresh the list of preferences from the API.
     */
    fun refreshPreferences() {
        // One ApiStateObserver per refresh; the same instance is changed and posted again for each
        // state.
        val apiState = ApiStateObserver<NotificationPreferences, Void?>(null)
        // The request runs on io and results arrive on the main thread, where setting
        // LiveData.value is allowed.
        dataProvider.getLeadInviteNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : SingleObserver<NotificationPreferences> {

                            override fun onSubscribe(disposable: Disposable) {
                                // Kept in myDisposableBag, which ties the request to that bag's
                                // lifetime.
                                myDisposableBag.add(disposable)
                                // Posted as soon as the subscription starts, so observers see this
                                // request before any result.
                                leadInviteNotificationsLiveData.value = apiState
                            }

                            override fun onSuccess(featureModels: NotificationPreferences) {
                                //put the response into state observer
                                apiState.let {
                                    it.data = featureModels
                                    it.currentState = ApiStateObserver.ApiState.COMPLETED
                                    leadInviteNotificationsLiveData.value = it
                                }
                            }

                            override fun onError(throwable: Throwable) {
                                //put the response into state observer
                                apiState.let {
                                    it.throwable = throwable
                                    it.currentState = ApiStateObserver.ApiState.FAILED

                                    leadInviteNotificationsLiveData.value = it
                                }
                            }
                        })
    }

    fun updateEmailPreferenceState(isChecked: Boolean) {
        val currentPreferences: NotificationPreferences? = leadInviteNotificationsLiveData.value?.data
        // The email channel's entry, wherever it stands in the list.
        val emailPreference: NotificationPreferences.NotificationPreference? = currentPreferences?.preferences?.firstOrNull { it.channel == NotificationPreferenceTypes.EMAIL.channel }

        // Nothing is sent when nothing has loaded, the list has no email entry, or the state is
        // unchanged, so re-applying the loaded value makes no request.
        if(emailPreference != null && isChecked != emailPreference.isEnabled) {
            // The loaded object is changed in place before the request, so
            // leadInviteNotificationsLiveData's data shows the new value even if the update fails.
            emailPreference.isEnabled = isChecked
            dataProvider.updateEmailPreferenceState(emailPreference)
        }
    }
}
