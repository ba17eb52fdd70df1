/*
 * Binds a list row with a title taken from a string resource and an optional plain-text
 * description. update sets both texts and then hides the description view when the item's
 * description is empty. The default empty description therefore collapses the row to a title only.
 */
package com.mitetro.tradie.android.ui.viewHolders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.mitetro.common.android.utils.UpdateableViewHolderImpl
import com.mitetro.tradie.android.R

class TitleDescriptionViewHolder(view: View) :
    UpdateableViewHolderImpl<TitleDescriptionViewHolder.TitleDescriptionViewItem>(view) {
    private val myTxbTitle: TextView
    private val myTxbDesc: TextView

    override fun update(item: TitleDescriptionViewItem) {
        super.update(item)
        setTitleText()
        setDescriptionText()
        // GONE removes the description's space from the layout, not just its visibility. An item
        // built with only titleRes ends up as a title-only row.
        if (item.descRes.isEmpty()) hideDescriptionText() else showDescriptionText()
    }

    private fun showDescriptionText() {
        myTxbDesc.visibility = View.VISIBLE
    }

    private fun hideDescriptionText() {
        myTxbDesc.visibility = View.GONE
    }

    private fun setDescriptionText() {
        // If getItem returns null, the description is cleared rather than keeping the text from a
        // previously bound item.
        myTxbDesc.text = getItem()?.descRes ?: ""
    }

    private fun setTitleText() {
        // The !! throws if getItem returns null, unlike the null fallback used for the
        // description.
        myTxbTitle.setText(getItem()!!.titleRes)
    }

    class TitleDescriptionViewItem(val titleRes: Int, val descRes: String = "") {
        /**
         * Equality looks only at titleRes. Two items with the same title but different
         * descriptions compare as equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (other !is TitleDescriptionViewItem) {
                false
            } else titleRes == other.titleRes
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): TitleDescriptionViewHolder {
            val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.lsv_item_title_desc, parent, false)
            // This cast throws ClassCastException if the inflated layout's root is not a
            // ViewGroup.
            return TitleDescriptionViewHolder((rootView as ViewGroup))
        }
    }

    /**
     * The init block runs during construction and assigns the two TextViews from the row view
     * passed in. update relies on them.
     */
    init {
        myTxbTitle = view.findViewById(R.id.title_desc_txbTitle)
        myTxbDesc = view.findViewById(R.id.title_desc_txbDesc)
    }
}
