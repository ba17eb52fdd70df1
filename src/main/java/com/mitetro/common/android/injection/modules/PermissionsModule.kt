/*
 * Builds a PermissionsController for the application and attaches a feature-flag service created
 * from the application and its mobile key string resource.
 */
package com.mitetro.common.android.injection.modules

import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.PermissionsController
import com.mitetro.common.android.R
import com.mitetro.common.android.services.featureFlagging.LaunchDarklyFeatureFlagFlagService

class PermissionsModule(val application: HipApplication) {

    /**
     * Each read of this property creates a new controller and flag service; nothing is cached.
     */
    internal val permissionsController: PermissionsController
        get() {
            val controller = PermissionsController(application)
            initialiseLaunchDarkly(controller)
            return controller
        }

    private fun initialiseLaunchDarkly(controller: PermissionsController) {
        controller.setFeatureFlagService(
            LaunchDarklyFeatureFlagFlagService(
                application, application.getString(R.string.launch_darkly_mobile_key)
            )
        )
    }
}
