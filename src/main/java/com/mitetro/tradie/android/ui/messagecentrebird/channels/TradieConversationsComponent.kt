/*
 * Interface exposing a single TradieConversationsViewModel property to its implementers.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels

interface TradieConversationsComponent {
    val tradieConversationsViewModel:TradieConversationsViewModel
}
