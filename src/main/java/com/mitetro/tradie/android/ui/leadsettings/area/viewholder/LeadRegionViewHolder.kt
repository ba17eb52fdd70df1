/*
 * Binds one LeadRegion row: its name, a checkbox that is checked for any selection state other
 * than NONE, a description shown only for PARTIAL, and a chevron that rotates for expansion.
 * update stores the item, and the listeners then change it directly. A row click toggles
 * isExpanded and tells the presenter. It then asks the presenter to expand the region and fires
 * onClicked. Checkbox changes reach the model, onCheckChanged and the presenter only while the box
 * is pressed.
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
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.ILeadLocationSettingsPresenter

class LeadRegionViewHolder(view: View,
                           val presenter: ILeadLocationSettingsPresenter): UpdateableViewHolder<LeadRegion>(view) {

  companion object {
    const val EXPANDED_ROTATION_ANGLE = 90f
    const val COLLAPSED_ROTATION_ANGLE = 0f
    const val ANIMATION_SPEED = 300L

    fun newInstance(parent: ViewGroup, presenter: ILeadLocationSettingsPresenter): LeadRegionViewHolder {
      val itemView = LayoutInflater.from(parent.context)
          .inflate(R.layout.lsv_item_lead_region, parent, false) as ViewGroup

      return LeadRegionViewHolder(itemView, presenter)
    }
  }

  private var myRegionItem: LeadRegion? = null
  private val myImgChevron: ImageView = view.findViewById(R.id.region_chevron)
  private val myParentHolder: ViewGroup = view.findViewById(R.id.lead_region_parent)
  private val myRegionDescription: TextView = view.findViewById(R.id.region_description)
  private val myRegionTitle: TextView = view.findViewById(R.id.region_title)
  private val myRegionCheckbox: CheckBox = view.findViewById(R.id.region_checkbox)

  var onClicked: (LeadRegionViewHolder) -> Unit = {}
  var onCheckChanged: (LeadRegionViewHolder, Boolean) -> Unit = { _, _ -> }

  init {
    myParentHolder.setOnClickListener {onParentClick(it)}
    myRegionCheckbox.setOnCheckedChangeListener { view, isChecked ->
      if (view.isPressed) {
        myRegionItem?.let { holder ->
          holder.isSelected = isChecked
          onCheckChanged(this, isChecked)
          if (isChecked) {
            presenter.selectRegion(holder)
          } else if (isChecked == false) {
            presenter.deselectRegion(holder)
          }
        }
      }
    }
  }

  override fun update(item: LeadRegion) {
    myRegionItem = item
    myRegionTitle.text = item.name

    // A PARTIAL region shows checked too; only NONE clears the box.
    myRegionCheckbox.isChecked = item.selectionState != LeadRegion.SelectionState.NONE
    myRegionDescription.visibility = if (item.selectionState == LeadRegion.SelectionState.PARTIAL)
                                        View.VISIBLE
                                     else
                                        View.GONE

    // A rebind sets the rotation at once; only clicks animate.
    setChevronOrientation(item.isExpanded, animate = false)
  }

  private fun setChevronOrientation(expanded: Boolean, animate: Boolean = true) {
    // Expanded is 90 degrees and collapsed is 0; the animated turn takes 300 ms.
    val rotationAngle = if (expanded) EXPANDED_ROTATION_ANGLE else COLLAPSED_ROTATION_ANGLE

    if (animate) {
      myImgChevron.animate().rotation(rotationAngle).setDuration(ANIMATION_SPEED).start()
    } else {
      myImgChevron.rotation = rotationAngle
    }
  }

  private fun onParentClick(view: View?) {
    myRegionItem?.let {
      // Toggles the stored item itself; a collapsed region becomes expanded, animates to 90
      // degrees and calls expandRegion.
      it.isExpanded = !it.isExpanded
      setChevronOrientation(it.isExpanded)
      if (it.isExpanded)
        presenter.expandRegion(it)
      else
        presenter.collapseRegion(it)
    }

    // Show postcode summaries
    myRegionItem?.let {
      // Runs on every click once an item is bound, whichever way the toggle went, and onClicked
      // fires only after this call.
      presenter.expandRegion(it)
      onClicked(this)
    }
  }
}
