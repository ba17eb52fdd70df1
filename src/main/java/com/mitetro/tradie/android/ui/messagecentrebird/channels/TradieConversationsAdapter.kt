/*
 * Shows group channels in a list and fills in each row's display name lazily. When a row attaches
 * to the window, a name cached by channel URL is applied at once; otherwise onGetChannelName is
 * invoked so the owner can look it up. Looked-up names come back through channelNameObservable,
 * which is observed only while the adapter is attached to a RecyclerView. Each name is cached and
 * pushed to the row currently showing that channel, if there is one.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.common.android.ui.messagecentrebird.channels.ConversationViewHolder
import com.mitetro.common.android.ui.messagecentrebird.channels.ConversationsAdapter
import com.mitetro.common.android.widgets.ProfileView
import com.mitetro.tradie.android.ui.messagecentrebird.viewholders.TradieConversationViewHolder
import com.sendbird.android.GroupChannel
import com.sendbird.uikit.activities.viewholder.BaseViewHolder

class TradieConversationsAdapter:ConversationsAdapter() {
    private var myRecyclerView:RecyclerView? = null
    /**
     * Names delivered here are cached by URL and applied to the visible row for that URL; a null
     * name is not cached but is still set on the row.
     */
    val channelNameObservable = MutableLiveData<ChannelName>()
    /**
     * Called for a channel with no cached name; the cache is filled only by values arriving on
     * channelNameObservable, never by this callback.
     */
    var onGetChannelName:((channel:GroupChannel) -> Unit)? = null
    private val myChannelNames = mutableMapOf<String, String>()


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        myRecyclerView = recyclerView
        // myRecyclerView must be set before this, since the lifecycle owner comes from its
        // context; when no owner is found, nothing is observed.
        registerObservables()
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        unregisterObservables()

        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<GroupChannel> {

        return TradieConversationViewHolder.newInstance(parent,ConversationViewHolder.Type.WITH_INITIALS,ProfileView.Shape.CIRCLE)


    }
    override fun onViewAttachedToWindow(holder: BaseViewHolder<GroupChannel>) {
        super.onViewAttachedToWindow(holder)
        val conversation = getItem(holder.bindingAdapterPosition)
        updateChannelName(conversation, holder as TradieConversationViewHolder)
    }

    private fun registerObservables() {
        val activity = (myRecyclerView?.context?:return).getLifecycleOwner()

        activity?.run {

            // Cache each resolved name and refresh the matching row
            channelNameObservable.observe(this){ channelName ->
                channelName.name?.let {
                    myChannelNames[channelName.channelUrl] = it
                }
                updateChannelName(channelName)



            }


        }
    }

    private fun unregisterObservables() {
        val activity = (myRecyclerView?.context?:return).getLifecycleOwner()

        activity?.run {
            channelNameObservable.removeObservers(this)
        }

    }


    /**
     * Scans items linearly and returns the first index whose URL matches, or -1; with URLs [a, b,
     * c] and channelUrl b it returns 1.
     */
    private fun getChannelPosition(channelUrl: String):Int{

        val pos = -1
        for((index , i) in items.withIndex()){
            if(i.let { it.url == channelUrl }){
                return index
            }
        }
        return pos
    }


    private fun updateChannelName(
        channelName: ChannelName,
        holder: TradieConversationViewHolder? = null
    ) {


        // A holder passed in comes from onViewAttachedToWindow and is set directly; without one,
        // the row is found by URL and updated only if it is currently laid out as a
        // TradieConversationViewHolder.
        if(holder != null){

            holder.setChannelName(channelName.name)
        }else{

            val position = getChannelPosition(channelName.channelUrl)

            if(position  == -1){
                return
            }

            val holderFromRecycler = myRecyclerView?.findViewHolderForAdapterPosition(position)

            if(holderFromRecycler != null){
                if (holderFromRecycler is TradieConversationViewHolder){
                    holderFromRecycler.setChannelName(channelName.name)
                }
            }


        }



    }

    private fun updateChannelName(
        channel: GroupChannel,
        holder: TradieConversationViewHolder? = null
    ) {


        val cached = myChannelNames[channel.url]

        if(cached != null){
            updateChannelName(ChannelName(channel.url, cached ), holder)
        }else{
            onGetChannelName?.invoke(channel)
        }


    }


}
