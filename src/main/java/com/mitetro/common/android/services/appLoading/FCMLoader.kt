/*
 * Registers the device for push messaging as a loader step and reports the result to the server.
 * When the PUSHY_NOTIFICATION_EXTERNAL_PROVIDER permission is held, a Pushy token is fetched
 * first. Then the Firebase Messaging token is requested, and on success both go to the server on a
 * background thread, while Braze push setup starts straight after without waiting. The token sent
 * prefers Firebase's, then a legacy datastore value, then a generated one. The device id prefers
 * the saved GCM token, then the legacy value, then the token itself.
 */
package com.mitetro.common.android.services.appLoading

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging
import com.mitetro.common.android.EventTracking.trackItem
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.permissions.PermissionImpl
import com.mitetro.common.android.pojo.LegacyParameter
import com.mitetro.common.android.services.ApiService
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.utils.BrazeUtils
import com.mitetro.common.android.utils.hasPermission
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Query

import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors

import me.pushy.sdk.Pushy

import retrofit2.HttpException

class FCMLoader(loaderId: Int) : AppLoader(loaderId) {

    val newToken: String? = null //Todo I dont think this is used

    override fun load(context: Context) {
        registerWithFcm(context)

        // Attempt to initialize push notifications for braze
        BrazeUtils.setupAndRegister(context)
    }

    private fun registerWithFcm(context: Context) {
        // Stays empty if the permission is missing or Pushy registration throws. The exception is
        // swallowed so that Firebase registration still runs.
        var externalProviderToken = ""
        try {
            if (context.hasPermission(PermissionImpl.PUSHY_NOTIFICATION_EXTERNAL_PROVIDER)) {
                externalProviderToken = getExternalProviderToken(context)
            }
        } catch (e: Exception) {
            // no-op
        }

        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            val finalToken = it
            // Firebase success listeners run on the main thread, so the server call runs on its
            // own single-thread executor instead. Calling shutdown still lets that queued task
            // finish.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                updateFcmWithServer(context, finalToken, externalProviderToken)
            }
            executor.shutdown()
        }
    }

    private fun getExternalProviderToken(context: Context): String {
        return Pushy.register(context.applicationContext)
    }

    private fun updateFcmWithServer(context: Context, initialToken: String, externalProviderToken: String?) {
        var token = initialToken
        val userAccountMgr = UserAccountMgr.getInstance()
        // The previously saved token is sent as the device id, alongside the current token.
        var deviceId = userAccountMgr.getGcmToken()
        val dataStore = Datastore.getDataStore("app")

        //if gcmToken is not set then fall back to getting it from the asset database
        if (dataStore != null && TextUtils.isEmpty(deviceId)) {
            // Reads the first device-token row of the Parameter table. It fills deviceId, and
            // fills the token too only when Firebase gave an empty one. A read failure is
            // reported, and the fallbacks below apply.
            val query = Query("Parameter").whereClause("param = 'device-token'")
            try {
                val deviceIdParam: Array<LegacyParameter> = dataStore.executeQuery(query, LegacyParameter::class.java)
                if (deviceIdParam.isNotEmpty()) {
                    val oldToken = deviceIdParam[0].value
                    deviceId = oldToken
                    if (TextUtils.isEmpty(token)) {
                        token = oldToken
                    }
                }
            } catch (ex: DatabaseException) {
                // The device token could not be read. A new one will be assigned and the user will have to log in again.
                ErrorReportingMgr.logNonFatalError(DatabaseException("Failed to get users device id/token. User will need to login again.", ex))
            }

        }

        //if are unable to get a token from any of the existing sources then generate a new device ID to replace any null/invalid data in the datastore
        if (TextUtils.isEmpty(token)) {
            // Example: with no Firebase, saved or legacy value, the token becomes NP- plus a
            // random UUID, and deviceId then copies it.
            token = "NP-" + UUID.randomUUID()
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = token
        }

        val eventBuilder = (context.applicationContext as HipApplication).appServicesComponent.eventBuilder
        try {
            // Register with the server
            ApiService.setDeviceId(deviceId, token,externalProviderToken).execute<Any>()
            // Update the database.
            userAccountMgr.setGcmToken(token)
            eventBuilder.trackItem(
                EventCategoryImpl.ACCOUNT,
                EventActionImpl.REFRESH_TOKEN, "Server confirmed refresh token update")

            val hipApplication = context.applicationContext as HipApplication
            hipApplication.setApplicationIdContexts()

        } catch (e: IOException) {
            Log.e(FCMLoader::class.java.simpleName, "Failed to register the GCM token with the server [$e]")
            eventBuilder.trackItem(EventCategoryImpl.ACCOUNT, EventActionImpl.REFRESH_TOKEN, "Failed response from server")
        } catch (e: HttpException) {
            Log.e(FCMLoader::class.java.simpleName, "Failed to register the GCM token with the server [$e]")
            eventBuilder.trackItem(EventCategoryImpl.ACCOUNT, EventActionImpl.REFRESH_TOKEN, "Failed response from server")
        } catch (t: Throwable) {
            Log.e(FCMLoader::class.java.simpleName, "Failed to register the GCM token with the server [$t]")
        }
    }
}
