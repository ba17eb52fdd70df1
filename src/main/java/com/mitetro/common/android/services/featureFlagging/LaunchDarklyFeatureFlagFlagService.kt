/*
 * Wraps the LaunchDarkly Android client as the app's FeatureFlagService. The constructor builds a
 * config from the mobile key and starts the shared LDClient with an anonymous user. Flag checks
 * then read LDClient.get(), using the permission name as the flag key. setUser, updateUserKey and
 * clearUser each change local state, either the current user or the custom-attribute map. Each
 * then re-identifies with a user rebuilt by getLaunchDarklyUser, so attributes added through
 * updateUserKey stay on every later user, anonymous ones included.
 */
package com.mitetro.common.android.services.featureFlagging

import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.services.FeatureFlagService
import com.mitetro.common.android.utils.AppUtils
import com.launchdarkly.sdk.LDUser
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.LaunchDarklyException

class LaunchDarklyFeatureFlagFlagService(application: HipApplication, mobileKey: String)
    : FeatureFlagService {

    companion object {
        val WAITING_FOR_RESPONSE_DURATION_IN_SECOND = 5
        val APP_VERSION: String = "appVersion"
        val ANON_USER_KEY: String = "ANON_USER"
    }

    private var myAuthenticatedUser: AuthenticatedUser.User? = null
    private val parametersMap = HashMap<String, String>()
    private var myConfig: LDConfig

    /**
     * myAuthenticatedUser is still null here, so the first user identified is the anonymous one,
     * and init waits up to WAITING_FOR_RESPONSE_DURATION_IN_SECOND seconds for flag values.
     */
    init {
        // Configure for value retrieval
        myConfig = LDConfig.Builder()
                .mobileKey(mobileKey)
                .build()

        // Initialise with anon user
        LDClient.init(application, myConfig, getLaunchDarklyUser(), WAITING_FOR_RESPONSE_DURATION_IN_SECOND)
    }

    override fun checkFeatureAccess(application: HipApplication, permission: PermissionNamer): Boolean {
        // When the flag can't be evaluated as a boolean, the false default is returned, so access
        // is denied.
        return LDClient.get().boolVariation(permission.getPermissionName(), false)
    }

    @Throws(LaunchDarklyException::class)
    override fun featureVariation(application: HipApplication, permission: PermissionNamer, fallback: String): String {
        return LDClient.get().stringVariation(permission.getPermissionName(), fallback)
    }

    override fun setUser(user: AuthenticatedUser.User?) {
        myAuthenticatedUser = user

        //Create user for launch darkly
        val ldUser = getLaunchDarklyUser()
        LDClient.get().identify(ldUser)
    }

    @Throws(LaunchDarklyException::class)
    override fun updateUserKey(key: String?, value: String) {
        // A null key throws before the map or the LaunchDarkly user changes; a repeated key
        // replaces the earlier value.
        parametersMap[key!!] = value
        val ldUser = getLaunchDarklyUser()

        LDClient.get().identify(ldUser)
    }

    @Throws(LaunchDarklyException::class)
    override fun clearUser() {
        // Only the user is dropped; parametersMap keeps its entries, so the anonymous user still
        // carries them.
        myAuthenticatedUser = null
        val ldUser = getLaunchDarklyUser()

        LDClient.get().identify(ldUser)
    }

    private fun getLaunchDarklyUser(): LDUser {
        var builder: LDUser.Builder? = myAuthenticatedUser
                ?.let {
                    // The user id's string form becomes the LaunchDarkly key, with email, full
                    // name and app version attached.
                    LDUser.Builder(it.id.toString())
                            .email(it.email)
                            .name(it.fullName)
                            .custom(APP_VERSION, AppUtils.getAppVersion())
                }

        if (builder == null) {
            // Every anonymous session shares the single key ANON_USER_KEY.
            builder = LDUser.Builder(ANON_USER_KEY)
                    .anonymous(true)
                    .custom(APP_VERSION, AppUtils.getAppVersion())
        }

        // Map entries are set after appVersion, so an entry named "appVersion" is applied last.
        for ((key, value) in parametersMap) {
            builder!!.custom(key, value)
        }

        return builder!!.build()
    }
}
