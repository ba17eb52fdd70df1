/*
 * Exposes a TradieMessagesViewModel to whatever implements this component.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

interface TradieMessagesComponent {
    fun getTradieMessagesViewModel(): TradieMessagesViewModel
}
