/*
 * Declares an empty HipViewModel subclass that FrameworkTestPresenter takes as its model.
 */
package com.mitetro.tradie.android.ui.frameworkTest

import com.mitetro.common.android.ui.viewmodels.HipViewModel

class FrameworkTestViewModel: HipViewModel()
{
}
