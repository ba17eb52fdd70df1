package com.mitetro.common.android.ui;

import com.mitetro.common.android.permissions.PermissionsInteractor;

/**
 * A screen that changes what it shows when the user's permissions change.
 */
public interface HipagesPermissions {
    void onPermissionChanged(PermissionsInteractor permissions);
}
