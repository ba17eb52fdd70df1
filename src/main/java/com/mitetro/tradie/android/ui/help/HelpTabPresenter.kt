/*
 * Drives the help menu. At construction it builds a fixed list of four rows and starts observing
 * the support channel. The list goes to the view when the view is created, and a message-support
 * row is appended once the channel emits. Clicks are routed by the row's title resource to a
 * tracking event and the matching view call. The same list object is mutated in place and passed
 * on every updateListItems call.
 */
package com.mitetro.tradie.android.ui.help

import androidx.lifecycle.Observer
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.ui.messagecentrebird.SupportChannelFetcher
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.viewHolders.TitleDescriptionViewHolder.TitleDescriptionViewItem
import com.sendbird.android.GroupChannel

class HelpTabPresenter(val view: Contract, val viewModel: HelpViewModel, val supportChannelFetcher: SupportChannelFetcher) : HipPresenter<HelpTabPresenter.Contract>(view, viewModel)
{
    /**
     * A single instance is kept so that the observer can check for it and add it at most once.
     */
    private val mySupportChannelOption = TitleDescriptionViewItem(R.string.message_support)

    private val items: ArrayList<TitleDescriptionViewItem>

    init
    {
        items = ArrayList()
        items.add(TitleDescriptionViewItem(R.string.hipages_whats_new))
        items.add(TitleDescriptionViewItem(R.string.lead_pricing_title, getString(R.string.lead_pricing_desc)))
        items.add(TitleDescriptionViewItem(R.string.faq))
        items.add(TitleDescriptionViewItem(R.string.feedback))

        registerObservables()
    }

    private fun registerObservables()
    {
        // The emitted channel is ignored; any emission only makes sure the support row is present,
        // appended last. For example, four rows become five with message support fifth, and later
        // emissions resend the same five.
        supportChannelFetcher.supportChannelLiveData.observe(contract, Observer<GroupChannel>
        { _ ->
            if (!items.contains(mySupportChannelOption))
            {
                items.add(mySupportChannelOption)
            }
            view.updateListItems(items)
        })
    }

    //region User Interaction

    override fun onViewCreated()
    {
        super.onViewCreated()

        view.updateListItems(items)
    }

    fun itemClicked(item: TitleDescriptionViewItem)
    {
        // Matches on titleRes, so a row whose title is not one of these five resources does
        // nothing when clicked.
        when (item.titleRes)
        {
            R.string.message_support ->
            {
                trackPressItem(EventCategoryImpl.NAVIGATION, TradieEventAction.HELP_MENU, "Message Support")
                view.showSupportMessageCentre()
            }
            R.string.hipages_whats_new ->
            {
                trackPressItem(EventCategoryImpl.NAVIGATION, TradieEventAction.HELP_MENU, "Whats New")
                view.showNewsFeed()
            }
            R.string.lead_pricing_title ->
            {
                trackPressItem(EventCategoryImpl.NAVIGATION, TradieEventAction.HELP_MENU, "Leads Pricing")
                view.showWebview(R.string.lead_pricing_webview_title, getString(R.string.webview_lead_pricing_help))
            }
            R.string.faq ->
            {
                trackPressItem(EventCategoryImpl.NAVIGATION, TradieEventAction.HELP_MENU, "FAQ")
                view.showWebview(R.string.faq_webview_title, getString(R.string.webview_support_help_centre))
            }
            R.string.feedback ->
            {
                trackPressItem(EventCategoryImpl.NAVIGATION, TradieEventAction.HELP_MENU, "Feedback")
                view.showFeedbackScreen()
            }
        }
    }

    //endregion

    interface Contract : PresenterContract
    {
        fun showNewsFeed()
        fun showSupportMessageCentre()
        fun showFeedbackScreen()
        fun showWebview(titleResId: Int, url: String)
        fun updateListItems(items: List<TitleDescriptionViewItem>)
    }
}
