/*
 * Supplies fixed Tradie values to the shared message centre presenter: an app source string and
 * the TradiePermissions entries that the presenter checks as feature flags.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import com.mitetro.common.android.ui.messagecentrebird.messages.MessageCentrePresenterCustomisations
import com.mitetro.tradie.android.permissions.TradiePermissions

class TradieMessageCentrePresenterCustomisations :
    MessageCentrePresenterCustomisations {
    override fun getAppSource(): String = TRADIE_APP_SOURCE
    override fun getAttachmentPdfFeatureFlag(): TradiePermissions = TradiePermissions.ENABLE_MC_PDF_ATTACHMENTS
    override fun getOnlineStatusFeatureFlag(): TradiePermissions = TradiePermissions.MC_ONLINE_STATUS
    override fun getReadReceiptFeatureFlag(): TradiePermissions = TradiePermissions.MC_READ_RECEIPTS
}

/**
 * Returned unchanged by every getAppSource call; it is file-private, so only this class exposes
 * it.
 */
private const val TRADIE_APP_SOURCE = "AndroidTradie"
