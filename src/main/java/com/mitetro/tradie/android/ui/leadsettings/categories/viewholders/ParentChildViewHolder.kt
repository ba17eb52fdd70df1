/*
 * Row holder for a parent category that expands to show its sub-categories as child rows. Each
 * update rebuilds the children from the item's sub-category list and sets the expanded state from
 * the item without animation. A tap on the parent area toggles the children with an animated
 * chevron and notifies the presenter.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.ISelectCategoriesPresenter

class ParentChildViewHolder(view: View, val presenter: ISelectCategoriesPresenter) : UpdateableViewHolder<CategoryItem>(view) {

    var categoryItem: CategoryItem? = null
    /**
     * When false, children are shown checked and ignore taps; it is read only during update, so
     * set it first.
     */
    var canEditCategory: Boolean = true

    private val myImgChevron: ImageView = view.findViewById(R.id.selectedCategories_parent_imgChevron)
    private val myLblParentText: TextView = view.findViewById(R.id.selectedCategories_parent_lblCategory)
    private val myLblHeaderText: TextView = view.findViewById(R.id.selectedCategories_parent_lblHeader)
    private val myVgSubCategories: ViewGroup = view.findViewById(R.id.selectedCategories_vgSubCategories)
    private val myParentHolder: ViewGroup = view.findViewById(R.id.selectedCategories_parent)

    init {
        // The toggle reads the container's current visibility, not the model, and update must have
        // run first because categoryItem is dereferenced with !!.
        myParentHolder.setOnClickListener {
            toggleChildrenVisibility()
            presenter.onParentCategoryClick(categoryItem!!)
        }
    }

    override fun update(item: CategoryItem) {
        this.categoryItem = item
        val category = item.category

        myLblParentText.text = category.name
        // Clearing first keeps a rebound row from stacking the previous item's children under the
        // new ones.
        myVgSubCategories.removeAllViews()
        category.subCategories?.forEach { category ->
            ChildSelectedCategoryViewHolder.newInstance(myVgSubCategories, presenter).apply {
                forceSelect = !canEditCategory
                setSubcategory(category)
                addViewToParent(myVgSubCategories)
                // Writes the new state back into the SubCategory so the next update of this item
                // shows the same check.
                onCheckChanged = { _: ChildSelectedCategoryViewHolder, isChecked: Boolean ->
                    category.isSelected = isChecked
                }

                if (canEditCategory) {
                    enableEditing()
                } else {
                    disableEditing()
                }
            }
        }

        // Refresh the visibility state of the children
        setChildrenVisibility(categoryItem?.isInCollapsedState == false, false)
    }

    fun showHeader(headerText: String) {
        myLblHeaderText.text = headerText
        // Visibility changes only when it differs; the text is replaced on every call.
        if (myLblHeaderText.visibility == View.GONE) {
            myLblHeaderText.visibility = View.VISIBLE
        }
    }

    fun hideHeader() {
        if (myLblHeaderText.visibility == View.VISIBLE) {
            myLblHeaderText.visibility = View.GONE
        }
    }

    private fun toggleChildrenVisibility() {
        // GONE means collapsed, so the children expand; any other visibility collapses them.
        setChildrenVisibility(myVgSubCategories.visibility == View.GONE)
    }

    private fun setChildrenVisibility(shouldBeVisible: Boolean, shouldAnimate: Boolean = true) {
        // Expanded turns the chevron to 90 degrees, collapsed turns it back to 0.
        val rotationAngle = if (shouldBeVisible) EXPANDED_ROTATION_ANGLE else COLLAPSED_ROTATION_ANGLE

        // Taps animate over ANIMATION_SPEED milliseconds, while update passes false so a rebound
        // row snaps straight to its state.
        if (shouldAnimate) {
            myImgChevron.animate()
                .rotation(rotationAngle)
                .setDuration(ANIMATION_SPEED)
                .start()
        } else {
            myImgChevron.rotation = rotationAngle
        }

        myVgSubCategories.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(parent: ViewGroup, presenter: ISelectCategoriesPresenter) =
            ParentChildViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.lsv_item_category_and_child, parent, false) as ViewGroup,
                presenter
            )

        const val ANIMATION_SPEED = 300L
        const val EXPANDED_ROTATION_ANGLE = 90.0f
        const val COLLAPSED_ROTATION_ANGLE = 0.0f
    }
}
