/*
 * Turns one LeadSettingsData into a fixed six-row list that mixes section headers with clickable
 * setting rows. Assigning leadSettings clears and rebuilds every row and then redraws the list.
 * updateItem lets the fragment replace a single row by position. getItemViewType maps each stored
 * object's exact class to a view type, and onCreateViewHolder maps that type to a holder. Item
 * holders receive the presenter so that row taps reach it.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.view.ViewGroup
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsItem
import com.mitetro.tradie.android.ui.leadsettings.area.viewholder.LeadSettingsItemViewHolder

class LeadSettingsFragmentAdapter(var presenter: LeadSettingsPresenter) : RecyclerViewAdapter<UpdateableViewHolder<*>>() {

    private enum class ItemType(val value: Int) {
        SETTINGS_HEADER(0),
        SETTINGS_ITEM(1)
    }

    /**
     * All titles and toggle texts are resolved once, at construction, through the presenter's
     * contract. Later changes to these strings are not picked up.
     */
    private val settingsHeaderTitle = presenter.contract.getString(R.string.lead_settings_header)
    private val categoriesTitle = presenter.contract.getString(R.string.lead_settings_item_categories)
    private val areaCoveredTitle = presenter.contract.getString(R.string.lead_settings_item_area_covered)
    private val advancedSettingsHeaderTitle = presenter.contract.getString(R.string.lead_advanced_settings)
    private val similarCategoriesTitle = presenter.contract.getString(R.string.lead_similar_categories)
    private val surroundingPostcodesTitle = presenter.contract.getString(R.string.lead_surrounding_postcodes)

    private val toggleOn = presenter.contract.getString(R.string.lead_toggle_on)
    private val toggleOff = presenter.contract.getString(R.string.lead_toggle_off)

    /**
     * This list holds only LeadSettingsHeader and LeadSettingsItem objects. Any other type makes
     * getItemViewType throw.
     */
    private val myItems: MutableList<Any> = mutableListOf()

    var leadSettings: LeadSettingsData? = null
        set(value) {
            field = value

            myItems.clear()
            val header = LeadSettingsHeader(settingsHeaderTitle)
            val categoriesCountText: String
            val postcodesCountText: String
            val similarCategoriesState: String
            val surroundingPostcodesState: String
            // A null value still yields all six rows, each with an empty subtitle.
            if (value == null) {
                categoriesCountText = ""
                postcodesCountText = ""
                similarCategoriesState = ""
                surroundingPostcodesState = ""
            } else {
                // For example, 3 selected categories gives "3 categories". The text is fixed
                // English and always plural, so 1 gives "1 categories".
                categoriesCountText = String.format("%d categories", value.categoriesSettings.selected.size)
                postcodesCountText = String.format("%d postcodes", value.areaSettings.settings.selectedPostcodes.size)
                similarCategoriesState = if (value.categoriesSettings.similarState) toggleOn else toggleOff
                surroundingPostcodesState = if (value.areaSettings.settings.smartAreaEnabled) toggleOn else toggleOff
            }
            // The ids are area 0, categories 1, similar 2 and surrounding 3. Note that the id
            // order differs from the display order, which puts categories above area.
            val categories = LeadSettingsItem(1, categoriesTitle, categoriesCountText)
            val areaCovered = LeadSettingsItem(0, areaCoveredTitle, postcodesCountText)

            val advancedSettingsHeader = LeadSettingsHeader(advancedSettingsHeaderTitle, "", LeadSettingsHeader.TitleStyle.SMALL_BOLD)
            val similarCategories = LeadSettingsItem(2, similarCategoriesTitle, similarCategoriesState)
            val surroundingPostcodes = LeadSettingsItem(3, surroundingPostcodesTitle, surroundingPostcodesState)

            // This add order fixes the positions that the fragment hard-codes as 4 and 5.
            myItems.add(header)
            myItems.add(categories)
            myItems.add(areaCovered)
            myItems.add(advancedSettingsHeader)
            myItems.add(similarCategories)
            myItems.add(surroundingPostcodes)
            notifyDataSetChanged()
        }

    /**
     * The index must lie within 0..5. Any change here redraws the whole list, not just one row.
     */
    fun updateItem(item: Any, index: Int) {
        myItems[index] = item
        notifyDataSetChanged()
    }

    fun getItem(index: Int): Any {
        return myItems[index]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateableViewHolder<*> {
        val viewHolder: UpdateableViewHolder<*>
        viewHolder = if (viewType == ItemType.SETTINGS_HEADER.value) {
            LeadSettingsHeaderViewHolder.newInstance(parent)
        } else if (viewType == ItemType.SETTINGS_ITEM.value) {
            LeadSettingsItemViewHolder.newInstance(parent, presenter)
        } else {
            throw IllegalArgumentException("The view type $viewType is not a known type in onCreateViewHolder()")
        }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        val item = myItems[position]

        // Classes are compared exactly, so a subclass of either model class would not match and
        // would throw.
        when(item.javaClass){
            LeadSettingsHeader::class.java -> return ItemType.SETTINGS_HEADER.value
            LeadSettingsItem::class.java -> return ItemType.SETTINGS_ITEM.value
            else -> throw IllegalArgumentException("The item ${item.javaClass} is not a known type")
        }
    }

    override fun onBindViewHolder(holder: UpdateableViewHolder<*>, position: Int) {
        // After the superclass call, each holder is updated with its row, cast to the type that
        // holder expects. Holders of any other type are left unbound.
        super.onBindViewHolder(holder, position)

        when(holder){
            is LeadSettingsHeaderViewHolder -> holder.update(myItems[position] as LeadSettingsHeader)
            is LeadSettingsItemViewHolder -> holder.update(myItems[position] as LeadSettingsItem)
        }
    }

    override fun getItemCount(): Int = myItems.size
}
