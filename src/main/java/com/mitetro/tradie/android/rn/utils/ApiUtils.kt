/*
 * Builds the device and account parameters sent to servers as React Native bridge maps, in two
 * shapes: a flat map whose keys spell out bracketed paths, and a nested map holding the same
 * fields under payload and device_info. Both read the same account manager state. When it reports
 * GCM registration, the push token is copied into three token fields and
 * push_notifications_enabled is 1. Otherwise a non-fatal error is logged and the flag is 0. The
 * kiwifruit field is added only when that token is non-empty.
 */
package com.mitetro.tradie.android.rn.utils

import android.os.Build
import android.text.TextUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.utils.AppUtils

class ApiUtils {
    companion object {
        /**
         * Keys are flat strings such as payload[device_info][app_version], so the receiver must
         * turn the brackets into nesting; no maps are nested here.
         */
        fun createServerParams(): WritableMap {

            val userAcctMgr = UserAccountMgr.getInstance()

            val params: WritableMap = Arguments.createMap()
            params.putString("payload[device_info][app_version]", AppUtils.getAppVersion())
            params.putString("payload[device_info][device_model]", Build.PRODUCT)
            params.putString("payload[device_info][device_name]", Build.MANUFACTURER)
            // Joins the platform name with the API level, so an SDK_INT of 30 gives "Android 30";
            // the release string goes separately into device_system_version.
            params.putString("payload[device_info][device_system_name]", "Android " + Build.VERSION.SDK_INT)

            params.putString("payload[app_id]", ApplicationRegistry.getApiAppId())
            params.putString("payload[device_info][device_system_version]", Build.VERSION.RELEASE)

            var isGcmTokenAvailable: Int

            // The same token is written to the current, new and old token keys; without
            // registration no token keys are added at all.
            if (userAcctMgr.isRegisteredWithGcm) {
                isGcmTokenAvailable = 1
                params.putString("payload[device_token]", UserAccountMgr.getInstance().gcmToken)
                params.putString("payload[device_token_new]", UserAccountMgr.getInstance().gcmToken)
                params.putString("payload[device_token_old]", UserAccountMgr.getInstance().gcmToken)
            } else {
                isGcmTokenAvailable = 0
                val error = IllegalArgumentException("gcm token is null")
                ErrorReportingMgr.logNonFatalError(error)
            }
            // Stored as an Int, 1 or 0, not as a boolean.
            params.putInt("payload[device_info][push_notifications_enabled]", isGcmTokenAvailable)
            if (!TextUtils.isEmpty(userAcctMgr.kiwiFruitToken)) {
                params.putString("payload[kiwifruit]", UserAccountMgr.getInstance().kiwiFruitToken)
            }

            return params;
        }

        /**
         * Same fields as createServerParams, but nested: the result holds only the key payload,
         * and its map holds device_info.
         */
        fun createGatewayServerParams(): WritableMap {

            val userAcctMgr = UserAccountMgr.getInstance()

            val params: WritableMap = Arguments.createMap()
            val payload: WritableMap = Arguments.createMap()
            val deviceInfoMap = Arguments.createMap()
            deviceInfoMap.putString("app_version", AppUtils.getAppVersion())
            deviceInfoMap.putString("device_model", Build.PRODUCT)
            deviceInfoMap.putString("device_name", Build.MANUFACTURER)
            deviceInfoMap.putString("device_system_name", "Android " + Build.VERSION.SDK_INT)
            deviceInfoMap.putString("device_system_version", Build.VERSION.RELEASE)

            val isGcmTokenAvailable: Boolean = userAcctMgr.isRegisteredWithGcm
            // The device info map must be complete before it is added to the payload
            deviceInfoMap.putInt("push_notifications_enabled", if(isGcmTokenAvailable) 1 else 0)

            payload.putMap("device_info", deviceInfoMap)
            payload.putString("app_id", ApplicationRegistry.getApiAppId())

            if (isGcmTokenAvailable) {
                payload.putString("device_token", UserAccountMgr.getInstance().gcmToken)
                payload.putString("device_token_old", UserAccountMgr.getInstance().gcmToken)
                payload.putString("device_token_new", UserAccountMgr.getInstance().gcmToken)
            } else {
                val error = IllegalArgumentException("gcm token is null")
                ErrorReportingMgr.logNonFatalError(error)
            }
            if (!TextUtils.isEmpty(userAcctMgr.kiwiFruitToken)) {
                payload.putString("kiwifruit", UserAccountMgr.getInstance().kiwiFruitToken)
            }
            params.putMap("payload", payload)
            return params;
        }
    }
}
