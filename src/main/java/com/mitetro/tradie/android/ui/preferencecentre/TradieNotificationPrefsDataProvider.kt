/*
 * Wraps the two preference API services. One fetches the lead invite notification preferences as a
 * Single. The other sends a single changed preference. Each call asks its Provider for a service.
 * Update results go through updateLeadInviteNotificationsLiveData, which the view model exposes as
 * its own.
 */
package com.mitetro.tradie.android.ui.preferencecentre

import com.mitetro.common.android.pojo.notifications.NotificationPreferences
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.services.networking.preferencecentre.GetLeadInviteNotifications
import com.mitetro.common.android.services.networking.preferencecentre.UpdateLeadInviteNotifications

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Provider

class TradieNotificationPrefsDataProvider(
        val getLeadInviteNotificationsProvider: Provider<ApiService<GetLeadInviteNotifications, VoidResponse>>,
        val updateLeadInviteNotificationsProvider: Provider<ApiService<UpdateLeadInviteNotifications, VoidResponse>>) {

    /**
     * The view model shares this object as its update live data, so observers of that object see
     * every call made through updateEmailPreferenceState.
     */
    val updateLeadInviteNotificationsLiveData = ApiLiveData2<NotificationPreferences.NotificationPreference, Void>()

    /**
     * The class passed to executeWithObservable is the type the Single emits.
     */
    fun getLeadInviteNotifications(): Single<NotificationPreferences> = getLeadInviteNotificationsProvider.get().executeWithObservable(NotificationPreferences::class.java)

    /**
     * The preference is set on the service's apiCall before executeApiCall runs it, so the request
     * carries the already changed entry.
     */
    fun updateEmailPreferenceState(preference: NotificationPreferences.NotificationPreference): Observable<NotificationPreferences.NotificationPreference>
            = updateLeadInviteNotificationsLiveData.executeApiCall(updateLeadInviteNotificationsProvider.get().apply {
        apiCall.preference = preference
    })
}
