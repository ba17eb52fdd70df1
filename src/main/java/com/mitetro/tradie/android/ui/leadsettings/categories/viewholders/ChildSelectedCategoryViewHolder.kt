/*
 * Plain holder for one sub-category row with a checkbox, built and attached by hand by a parent
 * row. Tapping the row flips the checkbox, tells the presenter to select or deselect the
 * sub-category, then runs onCheckChanged with the new state. Editing is on from construction;
 * switching it off only drops the tap listener.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.ISelectCategoriesPresenter

class ChildSelectedCategoryViewHolder(val view: View, val presenter: ISelectCategoriesPresenter) {

    var myLblCategoryName: TextView = view.findViewById(R.id.selectedCategories_lblSubcategoryText)
    var myChkIsSelected: CheckBox = view.findViewById(R.id.selectedCategories_chkSubCategory)
    private var mySubCategory: SubCategory? = null

    /**
     * Read only inside setSubcategory, so it must be set before that call; it shows the box
     * checked without touching the model.
     */
    var forceSelect: Boolean = false
    var onCheckChanged: (ChildSelectedCategoryViewHolder, Boolean) -> Unit = { _: ChildSelectedCategoryViewHolder, _: Boolean -> }

    init {
        enableEditing()
    }

    fun addViewToParent(viewgroup: ViewGroup) {
        viewgroup.addView(view)
    }

    fun setSubcategory(subCategory: SubCategory) {
        mySubCategory = subCategory
        myLblCategoryName.text = subCategory.seoName
        // Example: isSelected false and forceSelect true gives a checked box while
        // subCategory.isSelected stays false.
        myChkIsSelected.isChecked = subCategory.isSelected || forceSelect
    }

    fun enableEditing() {
        // setSubcategory must run before the first tap, since the listener dereferences
        // mySubCategory with !!.
        view.setOnClickListener {
            myChkIsSelected.isChecked = !myChkIsSelected.isChecked

            if (myChkIsSelected.isChecked) {
                presenter.selectCategory(mySubCategory!!)
            } else {
                presenter.deselectCategory(mySubCategory!!)
            }

            onCheckChanged(this, myChkIsSelected.isChecked)
        }
    }

    fun disableEditing() {
        view.setOnClickListener(null)
    }

    companion object {
        fun newInstance(parent: ViewGroup, presenter: ISelectCategoriesPresenter) =
            ChildSelectedCategoryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.lsv_item_sub_category, parent, false) as ViewGroup,
                presenter
            )
    }
}
