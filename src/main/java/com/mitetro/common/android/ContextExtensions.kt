package com.mitetro.common.android

import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner
import com.mitetro.common.android.injection.components.AppServicesComponent
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.launchdarkly.sdk.android.LaunchDarklyException
import com.stonecraft.datastore.Datastore

/**
 * Easy access methods
 * gets the appservice component and the need interface
 */

private const val MAX_ITERATIONS = 20

/**
 * get the services so I can ingest the Datastore and others
 */
fun android.content.Context.getAppServices(): AppServicesComponent = (applicationContext as HipApplication).appServicesComponent

/**
 * Get the permissions for this app, firstly asks the permission manager and if nothing found trys the featureflag service
 */

fun android.content.Context.checkAppPermission(permission: PermissionNamer) =
        getAppServices().permissionsController.checkPermission(permission)

/**
 * Only access level 1 counts as full access. A flag that is off (0) and no answer from any source
 * (-1) both give false.
 */
fun android.content.Context.checkPermissionHasFullAccess(permission: PermissionNamer) =
        getAppServices().permissionsController.checkPermission(permission) == 1

@Throws(LaunchDarklyException::class)
fun android.content.Context.getFeatureVariation(permission: PermissionNamer, fallback: String) =
        getAppServices().permissionsController.getFeatureVariation(permission, fallback)

fun android.content.Context.setAppPermission(permission: PermissionNamer, access: Int) {
        getAppServices().permissionsController.setPermission(permission, access)
}


fun android.content.Context.getLoggedinUser(): AuthenticatedUser.User =
        (applicationContext as HipApplication).appServicesComponent.userAccountMgr.user

/**
 * get the datastore from the applicationcontext
 */
fun android.content.Context.getDatastore(): Datastore = getAppServices().datastore

/**
 * Walks down the ContextWrapper chain through baseContext until it finds a LifecycleOwner, taking
 * at most MAX_ITERATIONS (20) steps so that a chain which loops back cannot spin forever.
 */
fun  android.content.Context.getLifecycleOwner(): LifecycleOwner? {

    var curContext = this
    var maxDepth = MAX_ITERATIONS

    while (maxDepth-- > 0 && curContext !is LifecycleOwner &&
            curContext is ContextWrapper) {
        curContext = curContext.baseContext
    }

    // Null when the chain ends at a context that is not a wrapper, or when 20 steps pass without
    // finding an owner.
    return if (curContext is LifecycleOwner) {
        curContext
    } else null
}
