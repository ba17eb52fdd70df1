package com.mitetro.tradie.android.ui.frameworkTest

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.HipFragment

/**
 * Test fragment of the framework test host: its presenter and view model come from the app's bases, and it tells
 * its host through OnCallback when the presenter shows something.
 */
class FrameworkTestFragment : HipFragment<FrameworkTestPresenter>(), FrameworkTestPresenter.Contract {

    interface OnCallback {
        fun fragmentDidSomething()
    }

    private var myCallback: OnCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        myCallback = context as? OnCallback
    }

    override fun onDetach() {
        super.onDetach()
        myCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                    FrameworkTestViewModel_Factory.create().get() as T
        }).get(FrameworkTestViewModel::class.java)
        myPresenter = FrameworkTestPresenter(this, viewModel)
    }

    override fun showSomeStuff() {
        myCallback?.fragmentDidSomething()
    }
}
