/*
 * Context extensions that fetch the permissions interactor held by the application object and test
 * one permission through it.
 */
package com.mitetro.common.android.utils

import android.content.Context
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.permissions.PermissionsInteractor

fun Context.getPermissions(): PermissionsInteractor
{
    // The application context must be a HipApplication, or this cast throws.
    return (this.applicationContext as HipApplication).permissions
}

fun Context.hasPermission(permissionNamer: PermissionNamer): Boolean
{
    // Gives true only when the check returns exactly 1.
    return getPermissions().checkPermission(permissionNamer) == 1
}
