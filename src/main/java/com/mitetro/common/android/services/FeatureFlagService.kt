/*
 * Declares the contract for reading feature flags and for setting, rekeying or clearing the user
 * the flags are evaluated for.
 */
package com.mitetro.common.android.services

import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.launchdarkly.sdk.android.LaunchDarklyException

interface FeatureFlagService {

    /**
     * Callers must handle LaunchDarklyException here and in updateUserKey and clearUser, unlike
     * the boolean access check.
     */
    @Throws(LaunchDarklyException::class)
    fun featureVariation(context: HipApplication, featureKey: PermissionNamer, deFaultVariation: String): String
    fun checkFeatureAccess(context: HipApplication, featureKey: PermissionNamer): Boolean
    fun setUser(aUser: AuthenticatedUser.User?)
    @Throws(LaunchDarklyException::class)
    fun updateUserKey(oldKey: String?, newKey: String)
    @Throws(LaunchDarklyException::class)
    fun clearUser()
}
