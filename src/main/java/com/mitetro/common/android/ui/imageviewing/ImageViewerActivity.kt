package com.mitetro.common.android.ui.imageviewing

/**
 * Request code for the file permission request made from this activity file.
 */
private const val FILE_PERMISSIONS_REQUEST_CODE = 1
