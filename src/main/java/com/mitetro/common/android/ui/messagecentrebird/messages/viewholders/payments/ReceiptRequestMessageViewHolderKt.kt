/*
 * Declares a file-private constant holding a metadata key name.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

private const val METADATA_UUID = "uuid"
