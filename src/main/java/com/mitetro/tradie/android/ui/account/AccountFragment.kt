package com.mitetro.tradie.android.ui.account

/**
 * Request codes tell apart results returned to this fragment; keep them distinct.
 */
private const val REQUEST_CODE_PROFILE = 1
private const val REQUEST_CODE_ONBOARDING = 0

private const val ITEM_POSITION_USAGE = 3
private const val TOP_POSITION = 0
