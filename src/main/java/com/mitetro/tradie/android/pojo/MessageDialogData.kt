package com.mitetro.tradie.android.pojo

import androidx.fragment.app.Fragment
import com.mitetro.common.android.ui.HipagesDialog

/**
 * Unlike MessageDialogDataStr, title and both buttons are Int values, while desc is already text.
 */
data class MessageDialogData(val title: Int, val desc: String, val positiveBtn: Int, val negativeBtn: Int, val dialogTag: String) {

    /**
     * Shows this message as a dialog over the fragment, as the contracts' showDialog asks.
     */
    fun showOver(fragment: Fragment) {
        HipagesDialog.Builder()
            .setTitle(title)
            .setDesc(desc)
            .setPositiveBtnText(positiveBtn)
            .setNegativeBtnText(negativeBtn)
            .showAllowingStateLoss(fragment, dialogTag)
    }
}
