/*
 * Shows the help list. onCreate builds HelpTabPresenter from a Dagger-made HelpViewModel and the
 * app's message centre syncer. The presenter pushes TitleDescriptionViewItem rows into the adapter
 * through updateListItems and turns row taps into Contract calls. Those calls start the news feed,
 * support chat, feedback screen or an authenticated webview. The adapter belongs to the fragment
 * while the RecyclerView belongs to the view, so the adapter is attached in onViewCreated and
 * detached in onDestroyView.
 */
package com.mitetro.tradie.android.ui.help

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.newsfeed.NewsFeedActivity
import com.mitetro.common.android.widgets.SimpleDividerItemDecoration
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerTradieHelpComponent
import com.mitetro.tradie.android.ui.FeedbackActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import com.mitetro.tradie.android.ui.viewHolders.TitleDescriptionViewHolder.TitleDescriptionViewItem

/**
 * The Help list (Help tab and HelpActivity). HelpTabPresenter fills the rows and routes the taps
 * back through the Contract; the support channel comes from the app's message centre syncer.
 */
class HelpFragment : HipFragment<HelpTabPresenter>(), HelpTabPresenter.Contract {

    /**
     * Created once with the fragment and reused across view recreations, which is why
     * onDestroyView must detach it from the old list.
     */
    private val myAdapter = HelpRecyclerViewAdapter()

    private val myViewModel: HelpViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerTradieHelpComponent.create().helpViewModel as T
        }).get(HelpViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myPresenter = HelpTabPresenter(this, myViewModel, appServicesComponent.messageCentreSyncer)
        // A tap on a holder that has no item bound is ignored instead of reaching the presenter.
        myAdapter.setOnItemClickListener { _, holder -> holder.item?.let { myPresenter.itemClicked(it) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_help, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.help_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = myAdapter
        list.addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, so requireView still finds the view. Clearing the
        // adapter stops the long-lived adapter from staying tied to a RecyclerView that is being
        // destroyed.
        requireView().findViewById<RecyclerView>(R.id.help_list).adapter = null
        super.onDestroyView()
    }

    override fun showNewsFeed() {
        startActivity(Intent(context, NewsFeedActivity::class.java))
    }

    override fun showSupportMessageCentre() {
        // While the syncer knows no support channel, the tap does nothing.
        appServicesComponent.messageCentreSyncer.supportChannel?.let {
            startActivity(TradieMessagesActivity.getStartActivityIntent(requireContext(), it.url))
        }
    }

    override fun showFeedbackScreen() {
        startActivity(Intent(context, FeedbackActivity::class.java))
    }

    override fun showWebview(titleResId: Int, url: String) {
        startActivity(Intent(context, AuthenticatedWebViewActivity::class.java).apply {
            putExtra("TITLE", getString(titleResId))
            putExtra("URL", url)
            // The user id is read from UserAccountMgr when the page opens, so it reflects whoever
            // is logged in at that moment.
            putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
        })
    }

    override fun updateListItems(items: List<TitleDescriptionViewItem>) {
        myAdapter.setItems(items)
    }
}
