/*
 * Builds the similar-categories list as one flat item list: index 0 is a header, 1 the switch, 2
 * the categories header, then each category followed by its subcategories when it is expanded.
 * Callers add the switch section first, then the categories header, before setting categories.
 * Item classes map to view types, and category clicks insert or remove subcategory rows in place.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.view.ViewGroup

import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.ui.leadsettings.advanced.presenter.ISimilarCategoriesPresenter
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem
import com.mitetro.tradie.android.ui.leadsettings.main.CategoryViewHolder
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsHeader
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsHeaderViewHolder
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsSwitchButtonItem
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsSwitchButtonViewHolder
import com.mitetro.tradie.android.ui.leadsettings.main.SubCategoryViewHolder

class SimilarCategoriesSettingsFragmentAdapter(val presenter: ISimilarCategoriesPresenter) : RecyclerViewAdapter<UpdateableViewHolder<*>>() {

    private enum class ItemType(val value: Int) {
        HEADER(0), SIMILAR_TOGGLE(1), CATEGORY(2), SUBCATEGORY(3)
    }

    /**
     * Holds mixed item types; the fixed indices in the companion object assume the order described
     * above.
     */
    private val myItems = ArrayList<Any>()

    var similarCategorySwitchIsOn = false
        set(state) {
            (myItems[SWITCH_ITEM_INDEX] as LeadSettingsSwitchButtonItem).isOn = state
            notifyItemChanged(SWITCH_ITEM_INDEX)
            field = state
        }

    fun addSwitchSection(header : LeadSettingsHeader, switch : LeadSettingsSwitchButtonItem) {
        myItems += header
        myItems += switch
    }

    fun addCategoriesHeaderIfNeeded(header: LeadSettingsHeader) {
        // A size of 2 means only the switch section is present, for example after
        // removeCategories, so the header is never added twice.
        if (myItems.size == CATEGORIES_HEADER_INDEX) {
            myItems += header
        }
    }

    var similarCategories = listOf<CategoryItem>()
        set(similarCategories) {
            field = similarCategories
            // Items after the categories header
            var categoriesRemoved = myItems.size - CATEGORIES_HEADER_INDEX - 1

            myItems.subList(3, myItems.size).clear()
            notifyItemRangeRemoved(3, categoriesRemoved)

            // Collapsed categories add one row each, while expanded ones also add their
            // subcategories right after them; one expanded category with 2 subcategories plus one
            // collapsed category gives 4 rows inserted from index 3.
            similarCategories.forEach {
                myItems += it

                if (!it.isInCollapsedState) {
                    myItems.addAll(it.category.subCategories)
                }
            }

            notifyItemRangeInserted(CATEGORIES_HEADER_INDEX + 1, myItems.size - (CATEGORIES_HEADER_INDEX + 1))
        }

    fun removeCategories() {
        // Unlike the setter, this also drops the categories header: with 6 items, 4 rows are
        // removed starting at index 2.
        val categoriesRemoved = myItems.size - CATEGORIES_HEADER_INDEX
        myItems.subList(CATEGORIES_HEADER_INDEX, myItems.size).clear()
        notifyItemRangeRemoved(CATEGORIES_HEADER_INDEX, categoriesRemoved)
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int): UpdateableViewHolder<*> {
        return when(viewType) {
            ItemType.HEADER.value -> LeadSettingsHeaderViewHolder.newInstance(parent)
            ItemType.SIMILAR_TOGGLE.value -> LeadSettingsSwitchButtonViewHolder.newInstance(parent, presenter)
            ItemType.CATEGORY.value -> CategoryViewHolder.newInstance(parent, presenter)
            ItemType.SUBCATEGORY.value -> SubCategoryViewHolder.newInstance(parent)
            else -> throw IllegalArgumentException("The view type $viewType is not a known type in onCreateViewHolder()")
        }
    }

    override fun getItemViewType(position : Int): Int {
        val item = myItems[position]

        // Matches the exact runtime class, so a subclass of any listed type falls into the
        // throwing branch.
        return when (item::class.java) {
            LeadSettingsHeader::class.java -> ItemType.HEADER.value
            LeadSettingsSwitchButtonItem::class.java -> ItemType.SIMILAR_TOGGLE.value
            CategoryItem::class.java -> ItemType.CATEGORY.value
            SubCategory::class.java -> ItemType.SUBCATEGORY.value
            else -> throw IllegalArgumentException("The item ${item.javaClass} is not a known type")
        }
    }

    override fun onBindViewHolder(holder : UpdateableViewHolder<*>, position : Int) {
        super.onBindViewHolder(holder, position)

        when (holder) {
            is LeadSettingsHeaderViewHolder -> holder.update(myItems[position] as LeadSettingsHeader)
            is LeadSettingsSwitchButtonViewHolder -> holder.update(myItems[position] as LeadSettingsSwitchButtonItem)
            is CategoryViewHolder -> {
                holder.update(myItems[position] as CategoryItem)
                // Reassigned on each bind, and it reads adapterPosition at click time, so the row
                // index stays correct after rows above it change.
                holder.onClicked = { updateCategoryExpandedView(it.adapterPosition) }
            }
            is SubCategoryViewHolder -> {
                // The checkbox flag is set before update so that binding sees it.
                holder.showCheckBox = false
                holder.update(myItems[position] as SubCategory)
            }
        }
    }

    override fun getItemCount() : Int = myItems.size

    /**
     * Acts on the item's current isInCollapsedState: collapsed removes the subcategory rows right
     * after it, and otherwise they are inserted. A category at position 3 with 2 subcategories
     * affects rows 4 and 5. A category with no subcategories changes nothing.
     */
    private fun updateCategoryExpandedView(position : Int) {
        val category = myItems[position] as CategoryItem
        val subCategoriesSize = category.category.subCategories.size

        if (subCategoriesSize > 0) {
            val adapterPosition = position + 1

            if (category.isInCollapsedState) {
                myItems.subList(adapterPosition, adapterPosition + subCategoriesSize).clear()
                notifyItemRangeRemoved(adapterPosition, subCategoriesSize)
            }
            else {
                myItems.addAll(adapterPosition, category.category.subCategories)
                notifyItemRangeInserted(adapterPosition, subCategoriesSize)
            }
        }
    }

    companion object {
        private const val SWITCH_ITEM_INDEX = 1
        private const val CATEGORIES_HEADER_INDEX = 2
    }
}
