/*
 * Holds app-wide access levels keyed by PermissionNamer and answers checks from them, falling back
 * to a FeatureFlagService once one is set. checkPermission returns the stored int if there is one.
 * Otherwise it returns 1 or 0 from the flag service, or -1 when no service is set. Changes made
 * through setPermission, Builder.build or updateUser each report the controller to the application
 * through permissionsChange.
 */
package com.mitetro.common.android

import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.permissions.PermissionsInteractor
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.services.FeatureFlagService
import com.launchdarkly.sdk.android.LaunchDarklyException

open class PermissionsController(val application: HipApplication) : PermissionsInteractor {
    private var myFeatureFlagService: FeatureFlagService? = null
    private val myPermissions = LinkedHashMap<PermissionNamer, Int>()

    /**
     * Gathers permissions so that a batch is merged into the controller with one change
     * notification instead of one per entry. A later entry for the same key replaces an earlier
     * one.
     */
    class Builder(val permissionsController: PermissionsController) {
        val myPermissions: MutableMap<PermissionNamer, Int> = LinkedHashMap()

        fun addPermissions(permission: PermissionNamer, access: Int) : Builder {
            myPermissions[permission] = access
            return this
        }

        fun build() {
            permissionsController.myPermissions.putAll(myPermissions)
            permissionsController.notifyPermissionChange()
        }
    }

    /**
     * Stored entries take priority over flags: a stored 0 returns 0 even when the flag service
     * would grant access.
     */
    override fun checkPermission(permission: PermissionNamer): Int {

        if (myPermissions.containsKey(permission)) {
            return myPermissions[permission]!!
        }

        if (myFeatureFlagService != null) {
            return if (myFeatureFlagService!!.checkFeatureAccess(application, permission)) 1 else 0
        } else {
            return -1
        }
    }

    @Throws(LaunchDarklyException::class)
    override fun getFeatureVariation(permission: PermissionNamer, fallback: String): String {
        // Requires setFeatureFlagService to have been called first, because the !! throws
        // otherwise.
        return myFeatureFlagService!!.featureVariation(application,permission, fallback)
    }

    open fun setFeatureFlagService(service: FeatureFlagService) {
        myFeatureFlagService = service
    }

    /**
     * The application is notified even when no flag service is set.
     */
    fun updateUser(user: AuthenticatedUser.User) {
        myFeatureFlagService?.setUser(user)
        notifyPermissionChange()
    }

    @Throws(LaunchDarklyException::class)
    fun updateUserKey(key: String, value: String) {
        // Unlike updateUser, this sends no change notification.
        myFeatureFlagService?.updateUserKey(key, value)
    }

    fun setPermission(permission: PermissionNamer, access: Int): PermissionsController {
        myPermissions[permission] = access
        notifyPermissionChange()
        return this
    }

    fun getBuilder(): Builder {
        return Builder(this)
    }

    private fun notifyPermissionChange() {
        application.permissionsChange(this)
    }

    open fun initialise() {

    }
}
