/*
 * Base for the advanced lead settings screens: it inflates the shared layout with a progress bar,
 * attaches the subclass's adapter to the recycler and shows or hides the loader. onViewCreated
 * reads myAdapter, so a subclass that has not set it by then fails there with an
 * UninitializedPropertyAccessException.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogData

/**
 * What the advanced lead settings screens share: their list of setting rows (myAdapter, made in
 * onCreate) under a loader, and the message dialog their contracts ask for.
 */
abstract class AdvancedSettingsFragment<P : HipPresenter<*>, A : RecyclerView.Adapter<*>> : HipFragment<P>() {

    protected lateinit var myAdapter: A
    /**
     * Null until onViewCreated finds it, so showLoader and hideLoader calls made before that
     * change nothing.
     */
    private var myLoaderView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_lead_advanced_settings, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myLoaderView = view.findViewById(R.id.loader_loading)
        val recycler = view.findViewById<RecyclerView>(R.id.leadAdvancedSettings_recSettings)
        // A grid with one column, so the setting rows stack as a plain vertical list.
        recycler.layoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        recycler.adapter = myAdapter
    }

    fun showDialog(data: MessageDialogData) {
        data.showOver(this)
    }

    fun showLoader() {
        myLoaderView?.visibility = View.VISIBLE
    }

    fun hideLoader() {
        myLoaderView?.visibility = View.GONE
    }
}
