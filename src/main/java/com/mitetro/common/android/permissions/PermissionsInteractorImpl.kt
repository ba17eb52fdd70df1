/*
 * In-memory permission table keyed by PermissionNamer: setPermission stores or overwrites a level,
 * checkPermission returns it or FEATURE_NOT_FOUND for unset keys, and getFeatureVariation always
 * returns the given fallback.
 */
package com.mitetro.common.android.permissions

public open class PermissionsInteractorImpl : PermissionsInteractor {

    var myPermissions : MutableMap<PermissionNamer, Int> = HashMap()

    override fun checkPermission(permission: PermissionNamer) : Int {
        return if(myPermissions.containsKey(permission)) myPermissions[permission]!! else PermissionsInteractor.FEATURE_NOT_FOUND
    }

    fun setPermission(permission: PermissionNamer, value: Int) {
        myPermissions[permission] = value
    }

    override fun getFeatureVariation(permission: PermissionNamer, fallback: String): String {
        return fallback
    }
}
