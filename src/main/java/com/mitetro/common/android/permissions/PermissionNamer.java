package com.mitetro.common.android.permissions;

/**
 * A permission (feature flag) the app checks, known by the name the permission stores use.
 */
public interface PermissionNamer {
    String getPermissionName();
}
