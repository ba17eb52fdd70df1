package com.mitetro.common.android.ui.messagecentrebird.messages

/**
 * Request codes are distinct so each result maps to one action.
 */
private const val REQUEST_CODE_GET_FILE = 0

private const val REQUEST_CODE_CAPTURE_IMAGE = 1

private const val CAPTURE_IMAGE_PERMISSIONS_REQUEST_CODE: Int = 2001

private const val PICK_FILE_PERMISSIONS_REQUEST_CODE: Int = 2003

private const val DIALOG_TAG_ATTACHMENT = "TAG_ATTACHMENT"

private const val DIALOG_TAG_MESSAGE_OPTIONS = "MESSAGE_OPTIONS"
