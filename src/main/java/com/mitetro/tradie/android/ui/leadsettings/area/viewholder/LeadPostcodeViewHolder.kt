/*
 * Binds one LeadPostcode row: the postcode number, its suburb names joined with commas, a
 * selection checkbox and a chevron that controls how many suburb lines show. update keeps the
 * item, and both the row click and the checkbox listener change that same object (isExpanded,
 * isSelected) before they notify the presenter, so the view, the model and the presenter stay in
 * step. On each user check change, onCheckChanged runs before the presenter call.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadPostcode
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.ILeadLocationSettingsPresenter

class LeadPostcodeViewHolder(val view: View,
                             val presenter: ILeadLocationSettingsPresenter): UpdateableViewHolder<LeadPostcode>(view) {

  companion object {
    const val EXPANDED_ROTATION_ANGLE = 90f
    const val COLLAPSED_ROTATION_ANGLE = 0f
    const val ANIMATION_SPEED = 300L

    /**
     * Passing the parent gives the row its layout params, and attach false leaves adding the view
     * to the caller.
     */
    fun newInstance(parent: ViewGroup, presenter: ILeadLocationSettingsPresenter): LeadPostcodeViewHolder {
      val itemView = LayoutInflater.from(parent.context)
          .inflate(R.layout.lsv_item_lead_postcode, parent, false) as ViewGroup

      return LeadPostcodeViewHolder(itemView, presenter)
    }
  }

  /**
   * Stays null until the first update, so clicks and checks before binding do nothing.
   */
  private var myLeadPostcode: LeadPostcode? = null

  private val myImgChevron: ImageView = view.findViewById(R.id.lead_postcode_chevron)
  private val myParentHolder: ViewGroup = view.findViewById(R.id.lead_postcode_parent)
  private val myPostcodeText: TextView = view.findViewById(R.id.lead_postcode_postcode)
  private val myPostcodeSuburbs: TextView = view.findViewById(R.id.lead_postcode_suburbs)
  private val myPostcodeCheckbox: CheckBox = view.findViewById(R.id.lead_postcode_checkbox)

  /**
   * Does nothing by default; the owner can set it to hear about check changes.
   */
  var onCheckChanged: (LeadPostcodeViewHolder, Boolean) -> Unit = {_, _ -> }

  init {
    myParentHolder.setOnClickListener{ onParentClick(it) }
    setCheckboxListener()
  }

  override fun update(item: LeadPostcode) {
    myLeadPostcode = item

    // Postcode Text
    myPostcodeText.text = item.id.toString()

    // Suburbs text
    myPostcodeSuburbs.text = item.suburbs.joinToString { it.suburbName }

    // Checkbox
    myPostcodeCheckbox.setOnCheckedChangeListener(null)
    // The listener was removed just above so that setting the box from the model does not come
    // back as a user change to onCheckChanged or the presenter; it is attached again right after.
    myPostcodeCheckbox.isChecked = item.isSelected
    setCheckboxListener()

    // Chevron orientation and suburbs textview
    setSuburbsExpandedState(item.isExpanded, animate = false)
  }

  private fun setSuburbsExpandedState(expanded: Boolean, animate: Boolean = true) {
    // Chevron orientation
    val rotationAngle = if (expanded) EXPANDED_ROTATION_ANGLE else COLLAPSED_ROTATION_ANGLE

    if (animate) {
      myImgChevron.animate().rotation(rotationAngle).setDuration(ANIMATION_SPEED).start()
    } else {
      myImgChevron.rotation = rotationAngle
    }

    // Suburbs textview
    if (expanded) {
      // No line limit, so every suburb shows; a collapsed row clips the list to one line.
      myPostcodeSuburbs.maxLines = Integer.MAX_VALUE
    } else {
      myPostcodeSuburbs.maxLines = 1
    }
  }

  private fun onParentClick(view: View?) {
    myLeadPostcode?.let {
      // The flag flips first so the chevron and the presenter call follow the new state; for
      // example, a collapsed row turns expanded, the chevron animates to 90 degrees and
      // expandPostcode is called.
      it.isExpanded = !it.isExpanded

      setSuburbsExpandedState(it.isExpanded)
      if (it.isExpanded) {
        presenter.expandPostcode(it)
      } else {
        presenter.collapsePostcode(it)
      }
    }
  }

  private fun setCheckboxListener() {
    myPostcodeCheckbox.setOnCheckedChangeListener { _, isChecked ->
      myLeadPostcode?.let {
        // The model changes before any callback, so the callbacks already read the new selection.
        it.isSelected = isChecked
        onCheckChanged(this@LeadPostcodeViewHolder, isChecked)
        if (isChecked) {
          presenter.selectPostcode(it)
        } else if (isChecked == false) {
          presenter.deselectPostcode(it)
        }
      }
    }
  }
}
