/*
 * onCreate gets the paywall view model through a custom factory and builds the presenter on it.
 * Each button first tells the presenter, then acts itself: renew and add new both start
 * NewAbnActivity, and close finishes the host activity. The fragment has no companion factory, so
 * the host creates it directly.
 */
package com.mitetro.tradie.android.ui.paywall.abnpaywall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn.NewAbnActivity

/**
 * The paywall shown when a lead is claimed without a valid ABN: the tradie renews the ABN or adds
 * a new one (both on the ABN screen), or closes the paywall.
 */
class AbnPayWallFragment : HipFragment<AbnPayWallPresenter>(), AbnPayWallPresenter.Contract {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory runs only when no AbnPayWallViewModel is stored for this fragment; the model
        // is scoped to the fragment, not to the activity.
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerAbnPayWallComponent.create().getAbnPayWallViewModel() as T
        }).get(AbnPayWallViewModel::class.java)
        myPresenter = AbnPayWallPresenter(this, viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_abn_paywall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.abnPaywall_btnRenew).setOnClickListener {
            myPresenter.onRenewABN()
            // The paywall is not finished, so it is still there when the ABN screen closes.
            startActivity(Intent(requireContext(), NewAbnActivity::class.java))
        }
        view.findViewById<View>(R.id.abnPaywall_btnAddNew).setOnClickListener {
            // Same screen as renew; only the presenter call differs.
            myPresenter.onAddNewABN()
            startActivity(Intent(requireContext(), NewAbnActivity::class.java))
        }
        view.findViewById<View>(R.id.abnPaywall_btnClose).setOnClickListener {
            myPresenter.onClose()
            // Ends the whole host activity, not just this fragment.
            requireActivity().finish()
        }
    }
}
