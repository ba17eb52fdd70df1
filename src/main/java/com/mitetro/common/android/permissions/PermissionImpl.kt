/*
 * Named permission keys; getPermissionName returns the feature name each constant was created
 * with, which is empty for the placeholder.
 */
package com.mitetro.common.android.permissions

public enum class PermissionImpl(private val myFeatureName : String) : PermissionNamer {
    THIS_IS_A_PLACEHOLDER_TILL_SOMETHING_NEEDS_TO_BE_HERE(""),
    PUSHY_NOTIFICATION_EXTERNAL_PROVIDER("push-notification-external-provider");

    override fun getPermissionName() : String {
        return myFeatureName
    }
}
