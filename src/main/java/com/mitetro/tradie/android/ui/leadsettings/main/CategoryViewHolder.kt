/*
 * Binds one CategoryItem to a list row that shows its name and a chevron, at 0 degrees when
 * collapsed and 90 when expanded. A tap flips the item's isInCollapsedState, rotates the chevron,
 * tells the presenter to collapse or expand, then calls onClicked. Taps do nothing until update
 * has bound an item.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem

class CategoryViewHolder(val view: View, val presenter: ICategoryTogglePresenter) : UpdateableViewHolder<CategoryItem>(view) {

    companion object {

        /**
         * Passing false for attachToRoot leaves attaching the row to the caller.
         */
        fun newInstance(parent: ViewGroup, presenter: ICategoryTogglePresenter): CategoryViewHolder {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.lsv_item_category, parent, false) as ViewGroup
            return CategoryViewHolder(view, presenter)
        }

        const val ANIMATION_SPEED = 300L
        const val EXPANDED_ROTATION_ANGLE = 90f
        const val COLLAPSED_ROTATION_ANGLE = 0f
    }

    /**
     * The bound item is changed in place on tap, so the presenter sees the same collapsed flag as
     * this row.
     */
    private var mySimilarCategoryItem: CategoryItem? = null
    private val myTitleLbl: TextView = view.findViewById(R.id.category_lblTitle)
    private val myImgChevron: ImageView = view.findViewById(R.id.category_imgChevron)
    private val myParentHolder: ViewGroup = view.findViewById(R.id.category_parent)

    /**
     * Runs after the presenter call and does nothing unless replaced.
     */
    var onClicked: (CategoryViewHolder) -> Unit = {}

    private fun onItemClick(view: View) {
        mySimilarCategoryItem?.let {
            it.isInCollapsedState = !it.isInCollapsedState
            setChevronOrientation(it.isInCollapsedState)
            // Branches on the state after toggling: a row that was expanded becomes collapsed and
            // calls collapseCategory.
            if (it.isInCollapsedState)
                presenter.collapseCategory(it)
            else
                presenter.expandCategory(it)
            onClicked(this)
        }
    }

    override fun update(item: CategoryItem) {
        mySimilarCategoryItem = item
        myTitleLbl.text = item.category.name
        // Set without animation, so a reused row shows its new item's state at once instead of
        // turning from the previous item's angle.
        setChevronOrientation(item.isInCollapsedState, false)
    }

    private fun setChevronOrientation(inCollapsedState: Boolean, animate: Boolean = true) {
        val rotation: Float = if (inCollapsedState) COLLAPSED_ROTATION_ANGLE else EXPANDED_ROTATION_ANGLE
        if (animate) {
            myImgChevron.animate()
                    .rotation(rotation)
                    .setDuration(ANIMATION_SPEED)
                    .start()
        } else {
            myImgChevron.rotation = rotation
        }
    }

    init {
        // Placed after the view fields because initializers run in order; any earlier,
        // myParentHolder would not yet be set.
        myParentHolder.setOnClickListener(this::onItemClick)
    }

}
