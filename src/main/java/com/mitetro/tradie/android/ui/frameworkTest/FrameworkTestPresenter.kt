/*
 * Declares a presenter bound to FrameworkTestViewModel, whose view contract adds one showSomeStuff
 * call to PresenterContract; it has no logic of its own.
 */
package com.mitetro.tradie.android.ui.frameworkTest

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract

class FrameworkTestPresenter(view: Contract,  val viewModel: FrameworkTestViewModel) : HipPresenter<FrameworkTestPresenter.Contract>(view, viewModel)
{
    interface Contract : PresenterContract
    {
        fun showSomeStuff()
    }
}
