/*
 * Pairs a channel URL with its display name, which may be null.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels

data class ChannelName(val channelUrl:String, val name:String?)
