/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels

class TradieConversationsModule
