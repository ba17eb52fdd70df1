/*
 * Supplies three PermissionNamer values and an app source string, which the messages fragment
 * hands to its presenter.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages

import com.mitetro.common.android.permissions.PermissionNamer

interface MessageCentrePresenterCustomisations {
  fun getReadReceiptFeatureFlag(): PermissionNamer
  fun getOnlineStatusFeatureFlag(): PermissionNamer
  fun getAttachmentPdfFeatureFlag(): PermissionNamer
  fun getAppSource(): String
}
