/*
 * Defines the contract for every lead action: a type, a menu icon and label, the fragment it acts
 * on, an optional view model, and callbacks for taps, activity results and dialog answers. Each
 * Boolean callback reports whether the plugin consumed the event. The defaults decline with false.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import android.content.Intent

import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment

interface LeadFunctionPlugin<out VM : HipViewModel> {
  val type: LeadFunctionPluginType
  val displayIconRes: Int

  fun getDisplayString(assignment: TradieJobAssignment): String

  val view: LeadFunctionPluginFragment<*>
  /**
   * Derived on each access by casting the fragment's presenter. It throws ClassCastException if
   * that presenter is not a LeadFunctionPresenter.
   */
  val presenter: LeadFunctionPresenter get() = view.presenter as LeadFunctionPresenter

  val viewModel: VM?

  fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
  fun onDialogPositiveClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean = false
  fun onDialogNegativeClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean = false
}
