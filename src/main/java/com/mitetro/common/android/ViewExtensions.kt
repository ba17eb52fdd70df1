package com.mitetro.common.android

import android.view.View
import androidx.annotation.DrawableRes

/**
 * setBackgroundResource replaces the padding with the new drawable's padding; this keeps the
 * padding the view had before.
 */
fun View.setBackgroundResourceMaintainPadding(@DrawableRes backgroundRes: Int) {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom
    setBackgroundResource(backgroundRes)
    setPadding(left, top, right, bottom)
}
