/*
 * Exposes an AbnDataProvider and four photo view models as read-only properties, grouped by the
 * comments below. The edit group holds two distinct types, EditPhotoViewModel and
 * EditPhotoActivityViewModel, so each must be supplied on its own. The add photo and crop
 * thumbnail groups each hold one property.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.tradieprofile.addphoto.AddPhotoViewModel
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.EditPhotoActivityViewModel
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.EditPhotoViewModel
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail.CropProfileThumbnailViewModel
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider

interface TradieProfileComponent {
    // tradie profile
    val abnDataProvider: AbnDataProvider

    //addPhoto
    val addPhotoViewModel: AddPhotoViewModel

    //cropMyPhoto
    val cropProfileThumbnailViewModel: CropProfileThumbnailViewModel

    //editPhoto
    val editPhotoViewModel: EditPhotoViewModel
    val editPhotoActivityViewModel: EditPhotoActivityViewModel

}
