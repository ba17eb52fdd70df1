/*
 * Keeps one email switch in line with the server. onViewCreated wires the switch and asks the view
 * model to refresh. The presenter then calls setEmailPreferenceState with the server's value and
 * receives the user's changes through updateEmailPreferenceState. The myIsShowingServerState flag
 * tells these two paths apart, so the server's own value is never patched back. The host activity
 * must implement OnCallback, checked in onAttach.
 */
package com.mitetro.tradie.android.ui.preferencecentre

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerTradieNotificationPrefsComponent

/**
 * The lead-invite notification preferences: the email switch shows the server's state
 * (me/notification-preferences/lead-invite) and a change by the user is patched back.
 */
class TradieNotificationPrefsFragment : HipFragment<TradieNotificationPrefsPresenter>(),
    TradieNotificationPrefsPresenter.Contract {

    companion object {
        fun newInstance() = TradieNotificationPrefsFragment()
    }

    /**
     * The host; it is told nothing yet, but must take the fragment in.
     */
    interface OnCallback

    /**
     * Holds the host only between onAttach and onDetach.
     */
    private var myListener: OnCallback? = null
    // True while the switch is set from the server's state, so that setting is not sent back.
    private var myIsShowingServerState = false

    /**
     * Scoped to this fragment; the factory runs only when no view model is stored for it.
     */
    private val myViewModel: TradieNotificationPrefsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerTradieNotificationPrefsComponent.create().tradieNotificationPrefsViewModel as T
        }).get(TradieNotificationPrefsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time rather than later if the host does not implement OnCallback.
        myListener = context as? OnCallback ?: throw RuntimeException("$context must implement TradieNotificationPrefsFragment.OnCallback")
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myPresenter = TradieNotificationPrefsPresenter(this, myViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tradie_notification_prefs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is in place before the refresh, so the flag is what keeps the server's
        // value from being sent back as a user change.
        view.findViewById<NotificationItem>(R.id.notificationPrefs_itemEmail).setStateChangeListener { _, isChecked ->
            if (!myIsShowingServerState) myPresenter.updateEmailPreferenceState(isChecked)
        }
        // Runs on every view creation, including when the fragment returns from the back stack.
        myViewModel.refreshPreferences()
    }

    override fun setEmailPreferenceState(isChecked: Boolean) {
        // The guard covers only listener calls made during setStateChecked itself; if there is no
        // view, nothing is set.
        myIsShowingServerState = true
        view?.findViewById<NotificationItem>(R.id.notificationPrefs_itemEmail)?.setStateChecked(isChecked)
        myIsShowingServerState = false
    }
}
