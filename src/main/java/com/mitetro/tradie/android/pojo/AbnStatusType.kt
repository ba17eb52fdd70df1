/*
 * Maps each numeric ABN status id to the string, icon and colour resources used to show that
 * status.
 */
package com.mitetro.tradie.android.pojo

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mitetro.tradie.android.R

enum class AbnStatusType(val id: Int,
                         @StringRes val description: Int,
                         @DrawableRes  val icon: Int,
                         @ColorRes val descColor: Int) {
    VERIFIED(1, R.string.edit_profile_credentials_abn_verified, R.drawable.ic_credentials_verified, R.color.hipages_green),
    PENDING (2, R.string.edit_profile_credentials_abn_pending, R.drawable.ic_credentials_pending, R.color.hipages_medium_orange),
    CANCELLED(3, R.string.edit_profile_credentials_abn_cancelled, R.drawable.ic_credentials_cancelled, R.color.hipages_red),
    /**
     * NO_ABN has no resources: its description, icon and colour are each -1 rather than a real
     * resource id.
     */
    NO_ABN(4, -1,  -1, -1);
}
