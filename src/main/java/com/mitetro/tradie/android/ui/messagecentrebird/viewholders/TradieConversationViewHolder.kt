/*
 * Shows a conversation row in the tradie app. It reuses ConversationViewHolder unchanged, adds a
 * factory that inflates item_conversation into the parent without attaching it, and adds a setter
 * that shows a channel name in the profile name slot.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitetro.common.android.ui.messagecentrebird.channels.ConversationViewHolder
import com.mitetro.common.android.widgets.ProfileView
import com.mitetro.tradie.android.R

class TradieConversationViewHolder(view: View,
                                   type: ConversationViewHolder.Type,
                                   profileShape: ProfileView.Shape)
    : ConversationViewHolder(view, type, profileShape) {

    companion object {

        fun newInstance(parent: ViewGroup, type: ConversationViewHolder.Type, shape: ProfileView.Shape): TradieConversationViewHolder {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false) as ViewGroup
            return TradieConversationViewHolder(view, type, shape)
        }
    }

    fun setChannelName(channelName: String?){
        // The channel name, which may be null, is passed straight to the profile name.
        setProfileName(channelName)
    }
}
