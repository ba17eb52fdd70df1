/*
 * Pairs a profile photo with its list position for delete requests.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import com.mitetro.tradie.android.pojo.ProfilePhoto

data class ProfilePhotoViewIndex(
    val index: Int,
    val profilePhoto: ProfilePhoto
)
