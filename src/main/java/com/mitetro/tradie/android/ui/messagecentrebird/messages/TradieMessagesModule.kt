/*
 * Declares an empty class that has no members or behaviour.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

class TradieMessagesModule
