package com.mitetro.common.android.permissions

import com.launchdarkly.sdk.android.LaunchDarklyException

interface PermissionsInteractor {

    companion object {
        const val FEATURE_NOT_FOUND = -1

        const val ACCESS_NONE = 0

        const val ACCESS_FULL = 1
    }


    /**
     * Tell if this feaure is active.
     *
     * @param permission
     *      features required to check against
     *
     * @return returns the permission for this test.
     *         if returned integer is equal to {FEATURE_NOT_FOUND} then the test has not been found
     */
    fun checkPermission(permission: PermissionNamer): Int

    @Throws(LaunchDarklyException::class)
    fun getFeatureVariation(permission: PermissionNamer, fallback: String): String


}
