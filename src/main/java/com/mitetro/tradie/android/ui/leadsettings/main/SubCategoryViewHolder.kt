/*
 * Shows a SubCategory as a list row, putting its SEO name in a title label and keeping the item in
 * a field. newInstance inflates the row layout and passes it to the constructor. The init block
 * then finds the label and checkbox and makes the divider visible. After that, showCheckBox
 * switches the checkbox between visible and gone.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R

class SubCategoryViewHolder(val view: View) : UpdateableViewHolder<SubCategory>(
    view
) {
    private val myTitleLbl: TextView
    private var mySubCategoryItem: SubCategory? = null
    private val myCheckBox: CheckBox
    /**
     * The default true is stored without running the setter, so the checkbox keeps the layout's
     * own visibility until showCheckBox is assigned.
     */
    var showCheckBox: Boolean = true
        set(showCheckBox) {
            field = showCheckBox
            myCheckBox.visibility = if (showCheckBox) View.VISIBLE else View.GONE
        }

    override fun update(item: SubCategory) {
        mySubCategoryItem = item
        // Only the label is refreshed here; the checkbox's checked state is left as it was.
        myTitleLbl.text = item.getSeoName()
    }

    companion object {
        fun newInstance(parent: ViewGroup): SubCategoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.lsv_item_sub_category, parent, false) as ViewGroup
            return SubCategoryViewHolder(view)
        }
    }

    init {
        myTitleLbl = view.findViewById(R.id.selectedCategories_lblSubcategoryText)
        myCheckBox = view.findViewById(R.id.selectedCategories_chkSubCategory)
        view.findViewById<ImageView>(R.id.subCategory_divider).visibility = View.VISIBLE
    }
}
