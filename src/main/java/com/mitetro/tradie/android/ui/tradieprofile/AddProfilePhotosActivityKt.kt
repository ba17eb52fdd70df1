/*
 * Intent extra keys for the add-photos screen, plus the focus id 0 that stands for no view to
 * focus.
 */
@file:JvmName("AddProfilePhotosActivityKt")

package com.mitetro.tradie.android.ui.tradieprofile

internal const val NO_FOCUS_VIEW_ID = 0
internal const val PARAM_EXTRA_FOCUS_VIEW_ID = "PARAM_EXTRA_FOCUS_VIEW_ID"
internal const val PARAM_EXTRA_ORIGIN = "PARAM_EXTRA_ORIGIN"
