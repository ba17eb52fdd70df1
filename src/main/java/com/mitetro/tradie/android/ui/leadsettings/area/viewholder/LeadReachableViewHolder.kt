/*
 * Shows a summary title built by putting an Int count into a format string resource.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R

class LeadReachableViewHolder(val view: View): UpdateableViewHolder<Int>(view) {

  companion object {
    fun newInstance(parent: ViewGroup): LeadReachableViewHolder {
      val itemView = LayoutInflater.from(parent.context)
          .inflate(R.layout.lsv_item_lead_reachable, parent, false)

      return LeadReachableViewHolder(itemView)
    }
  }

  private val myPostcodeCountTextView: TextView = view.findViewById(R.id.lbl_lead_reachable_title)

  override fun update(item: Int) {
    // The count fills that format string's placeholder, and the result replaces the title text on
    // each rebind.
    val txtFormat = context.getString(R.string.lead_reachable_summary_title)
    val txt = String.format(txtFormat, item)
    myPostcodeCountTextView.text = txt
  }
}
