package com.mitetro.tradie.android.pojo

import android.os.Parcelable
import androidx.annotation.StringRes

/**
 * Data shown in a message dialog
 */
data class MessageDialogDataStr(
        val title: String,
        val desc: String,
        @StringRes val positiveBtn: Int,
        @StringRes val negativeBtn: Int,
        val dialogTag: String = "",
        val extra: Parcelable? = null) {


}
