package com.mitetro.tradie.android.pojo

/**
 * Unlike MessageDialogDataStr, title and both buttons are Int values, while desc is already text.
 */
data class MessageDialogData(val title: Int, val desc: String, val positiveBtn: Int, val negativeBtn: Int, val dialogTag: String) {

}
