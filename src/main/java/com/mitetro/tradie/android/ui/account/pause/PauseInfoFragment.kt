/*
 * Builds the pause-info screen. newInstance stores the opening source as an enum ordinal in the
 * arguments. onCreate turns that ordinal back into a PauseInfoSource and passes it to
 * PauseInfoPresenter together with a view model from the Dagger pause-info component. The fragment
 * forwards the request-pause and terms taps to the presenter. It then carries out the presenter's
 * answers through the Contract methods: opening the message centre, opening the terms webview, and
 * setting the title and remaining-pause texts. onCreate creates the presenter before onViewCreated
 * attaches the click listeners that call it.
 */
package com.mitetro.tradie.android.ui.account.pause

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.WebviewActivity
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerPauseInfoComponent
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity

/**
 * Tells the tradie how long the account can be paused (from me/pause-state) and lets them ask
 * for a pause in the message centre or read the terms.
 */
class PauseInfoFragment : HipFragment<PauseInfoPresenter>(), PauseInfoPresenter.Contract {

    companion object {
        private const val ARG_SOURCE = "ARG_SOURCE"

        /**
         * Storing the ordinal ties saved arguments to the enum's order: reordering PauseInfoSource
         * changes which source an existing bundle restores.
         */
        fun newInstance(source: PauseInfoSource) = PauseInfoFragment().apply {
            arguments = Bundle().apply { putInt(ARG_SOURCE, source.ordinal) }
        }
    }

    private val myViewModel: PauseInfoViewModel by lazy {
        // The factory runs only when this fragment's ViewModelStore holds no PauseInfoViewModel
        // yet, so a Dagger component is built on first creation and not again when the fragment is
        // recreated with its store kept.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerPauseInfoComponent.create().pauseInfoViewModel as T
        }).get(PauseInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to PUSH; an ordinal beyond the enum's last value throws an
        // index exception.
        val source = PauseInfoSource.values()[requireArguments().getInt(ARG_SOURCE, PauseInfoSource.PUSH.ordinal)]
        myPresenter = PauseInfoPresenter(this, myViewModel, source)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pause_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.pauseInfo_btnRequestPause).setOnClickListener { myPresenter.clickRequestPause() }
        view.findViewById<View>(R.id.pauseInfo_lblTerms).setOnClickListener { myPresenter.termsClicked() }
    }

    fun onBackButtonClicked() {
        myPresenter.onBackButtonClicked()
    }

    override fun openMessageCentre(messageText: String) {
        val context = requireContext()
        // With full access to ENABLE_MC_SEND_BIRD, the text goes to TradieMessagesActivity on the
        // support channel's url, or an empty url when no support channel is known. Without that
        // access, MessageActivity opens with the text prefilled through MessageArgs.
        if (context.checkPermissionHasFullAccess(TradiePermissions.ENABLE_MC_SEND_BIRD)) {
            startActivity(TradieMessagesActivity.getStartActivityIntent(context,
                appServicesComponent.messageCentreSyncer.supportChannel?.url.orEmpty(), messageText))
        } else {
            startActivity(Intent(context, MessageActivity::class.java).apply {
                putExtra("MESSAGE_ARGS", MessagesFragment.MessageArgs(0, 0).setPrepopulatedText(messageText))
            })
        }
    }

    override fun openTermsAndConditions() {
        startActivity(WebviewActivity.getStartActivityIntent(requireContext(), R.string.title_activity_terms,
            getString(R.string.webview_terms_and_conditions)))
    }

    override fun showRemainPauseText(text: String) {
        // view is null before onCreateView and after onDestroyView, so text that arrives then is
        // dropped instead of crashing.
        view?.findViewById<TextView>(R.id.pauseInfo_lblTimeLeft)?.text = text
    }

    override fun updateTitle(text: String) {
        view?.findViewById<TextView>(R.id.pauseInfo_lblTitle)?.text = text
    }
}
