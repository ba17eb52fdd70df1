/*
 * An empty HipViewModel subclass; all of its behaviour comes from the base class.
 */
package com.mitetro.tradie.android.ui.paywall.abnpaywall

import com.mitetro.common.android.ui.viewmodels.HipViewModel

class AbnPayWallViewModel : HipViewModel()
