/*
 * Flattens lead location settings into one mixed-type RecyclerView list: the settings item at
 * index 0, an Int total of selected postcodes at index 1, then each region followed by its
 * postcodes when it is expanded. getItemViewType maps each item's class to a view type, and
 * onCreateViewHolder turns that type into a holder that shares the presenter. Assigning
 * leadSettings and then reachableRegions builds the list. On an empty list the summary insert at
 * index 1 would throw, so settings must be assigned first. Holder callbacks then expand or
 * collapse regions in place and refresh the summary count.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.view.ViewGroup
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadPostcode
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.LeadLocationSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.area.viewholder.LeadLocationSettingsViewHolder
import com.mitetro.tradie.android.ui.leadsettings.area.viewholder.LeadPostcodeViewHolder
import com.mitetro.tradie.android.ui.leadsettings.area.viewholder.LeadReachableViewHolder
import com.mitetro.tradie.android.ui.leadsettings.area.viewholder.LeadRegionViewHolder

class LeadLocationSettingsFragmentAdapter(var presenter: LeadLocationSettingsPresenter) :
    RecyclerViewAdapter<UpdateableViewHolder<*>>() {

    companion object {
        // Index of data items in RecyclerView
        private const val SETTINGS_INDEX = 0
        private const val LEAD_REACHABLE_INDEX = 1
    }

    var leadSettings: LeadLocationSettingsData? = null
        set(value) {
            if (value != null) {
                // The new settings are inserted before the old ones are removed by equality, so
                // the settings end up at index 0 either way.
                myItems.add(SETTINGS_INDEX, value)
            }
            if (field != null) {
                // Selection settings has been initially loaded
                myItems.remove(field!!)
                notifyItemChanged(SETTINGS_INDEX)
            } else {
                notifyItemInserted(SETTINGS_INDEX)
            }
            field = value
        }

    var reachableRegions: List<LeadRegion> = emptyList()
        set(value) {
            field = value

            // count is how many items precede the summary; every row after the summary is rebuilt
            // starting from count + 1.
            val count = if (leadSettings == null) 0 else 1
            val sum = value.map { it.selectedCount }.sum()
            // Later assignments overwrite the existing summary instead of inserting a second one.
            if (myItems.size > LEAD_REACHABLE_INDEX) {
                myItems[LEAD_REACHABLE_INDEX] = sum
                notifyItemChanged(LEAD_REACHABLE_INDEX)
            } else {
                myItems.add(LEAD_REACHABLE_INDEX, sum)
                notifyItemInserted(LEAD_REACHABLE_INDEX)
            }
            val removedCount = myItems.size - (count + 1)
            myItems.subList(count + 1, myItems.size).clear() // Remove all following items
            notifyItemRangeRemoved(count + 1, removedCount)

            // Example: with settings present, region A (expanded, 2 postcodes) and region B
            // (collapsed) give [settings, sum, A, a1, a2, B], so 4 rows are reported inserted from
            // index 2.
            value.forEach { region ->
                myItems.add(region)
                if (region.isExpanded) myItems.addAll(region.postcodes)
            }

            notifyItemRangeInserted(count + 1, myItems.size - (count + 1))
        }

    private val myItems: ArrayList<Any> = ArrayList()

    private enum class ItemType(val value: Int) {
        SETTINGS(0),
        LEAD_REGION(1),
        LEAD_POSTCODE(2),
        LEAD_REACHABLE_SUMMARY(3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateableViewHolder<*> {
        when (viewType) {
            ItemType.SETTINGS.value -> return LeadLocationSettingsViewHolder.newInstance(parent, presenter)
            ItemType.LEAD_REGION.value -> return LeadRegionViewHolder.newInstance(parent, presenter)
            ItemType.LEAD_POSTCODE.value -> return LeadPostcodeViewHolder.newInstance(parent, presenter)
            ItemType.LEAD_REACHABLE_SUMMARY.value -> return LeadReachableViewHolder.newInstance(parent)
            else -> throw IllegalArgumentException("The view type $viewType is not a known type in onCreateViewHolder()")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = myItems[position]
        // Matches the exact runtime class, so a subclass of a listed type throws; the Int summary
        // is stored boxed, hence the Integer case.
        return when (item.javaClass) {
            LeadLocationSettingsData::class.java -> ItemType.SETTINGS.value
            LeadRegion::class.java -> ItemType.LEAD_REGION.value
            LeadPostcode::class.java -> ItemType.LEAD_POSTCODE.value
            Integer::class.java -> ItemType.LEAD_REACHABLE_SUMMARY.value
            else -> throw IllegalArgumentException("The item ${item.javaClass} is not a known type")
        }
    }

    override fun onBindViewHolder(holder: UpdateableViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is LeadLocationSettingsViewHolder) {
            holder.update(myItems[position] as LeadLocationSettingsData)
        } else if (holder is LeadRegionViewHolder) {
            holder.update(myItems[position] as LeadRegion)
            // Callbacks are reassigned on each bind and read adapterPosition only when fired, so
            // they act on the row's current position after earlier inserts or removals.
            holder.onClicked = { this.updateLeadRegionExpandedView(it.adapterPosition) }
            holder.onCheckChanged = { x, _ ->
                updateLeadRegionCheckedView(x.adapterPosition)
                updatePostcodeCountDisplay()
            }
        } else if (holder is LeadPostcodeViewHolder) {
            holder.update(myItems[position] as LeadPostcode)
            holder.onCheckChanged = { x, _ ->
                updateLeadPostcodeCheckedView(x.adapterPosition)
                updatePostcodeCountDisplay()
            }
        } else if (holder is LeadReachableViewHolder) {
            holder.update(myItems[position] as Int)
        }
    }

    override fun getItemCount(): Int = myItems.size

    /**
     * Update a LeadRegion's view when the user selects the icon to expand they see postcode details underneath
     */
    private fun updateLeadRegionExpandedView(itemPosition: Int) {
        val item = myItems[itemPosition] as LeadRegion

        // A region without postcodes has nothing to show or hide.
        if (item.postcodes.size <= 0) return

        val viewPostcodeStartIndex = itemPosition + 1

        // isExpanded is read as already toggled: true inserts the postcodes right after the
        // region, and false removes the same number of rows; for example, a region at 3 with 2
        // postcodes occupies 4 and 5.
        if (item.isExpanded) {
            // Add all postcodes in this selected region
            myItems.addAll(viewPostcodeStartIndex, item.postcodes)
            notifyItemRangeInserted(viewPostcodeStartIndex, item.postcodes.size)
        } else {
            // Remove all postcodes in this selected region
            myItems.subList(viewPostcodeStartIndex, viewPostcodeStartIndex + item.postcodes.size).clear()
            notifyItemRangeRemoved(viewPostcodeStartIndex, item.postcodes.size)
        }
    }

    /**
     * Update the LeadRegionViewHolder's view to check or uncheck itself when the user selects the checkbox of the LeadRegion
     */
    private fun updateLeadRegionCheckedView(itemPosition: Int) {
        val item = myItems[itemPosition] as LeadRegion

        // When the region is expanded its postcode rows follow it contiguously, so the region and
        // all of them are refreshed; for example, position 3 with 2 postcodes refreshes rows 3 to
        // 5.
        if (item.isExpanded) {
            // Update all postcodes in this selected region
            notifyItemRangeChanged(itemPosition, item.postcodes.size + 1)
        } else {
            notifyItemChanged(itemPosition)
        }
    }

    /**
     * Update the LeadPostcodeViewHolder's view to check or uncheck itself when the user selects the checkbox of a LeadPostcode
     */
    private fun updateLeadPostcodeCheckedView(itemPosition: Int) {
        val item = myItems[itemPosition] as LeadPostcode

        // Finds the region that owns the postcode by equality and refreshes that region's row; the
        // return exits the whole method at the first match.
        reachableRegions.forEach {
            if (it.postcodes.contains(item)) {
                notifyItemChanged(myItems.indexOf(it))
                return
            }
        }
    }

    /**
     * Update the postcode count in reachable region view
     */
    private fun updatePostcodeCountDisplay() {
        // The total is recomputed from every region's selectedCount rather than adjusted by one,
        // then written back into the summary slot at index 1.
        val sum = reachableRegions.map { it.selectedCount }.sum()
        myItems[LEAD_REACHABLE_INDEX] = sum
        notifyItemChanged(LEAD_REACHABLE_INDEX)
    }
}
