/*
 * Feeds a RecyclerView with a two-row list: a header followed by a single switch row. Items live
 * in myItems as plain objects. getItemViewType maps each item, by its exact class, to an ItemType
 * number, and onCreateViewHolder turns that number into the matching view holder. onBindViewHolder
 * then hands the item at the same position to that holder. The switch view holder is built with
 * the presenter, which links the switch row to it, and addSwitchSection must run before
 * surroundingPostcodesSwitchIsOn is set because the setter reads the switch at a fixed index.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.view.ViewGroup
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.ui.leadsettings.advanced.presenter.ISurroundingPostcodesSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsHeader
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsHeaderViewHolder
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsSwitchButtonItem
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsSwitchButtonViewHolder

class SurroundingPostcodesSettingsFragmentAdapter : RecyclerViewAdapter<UpdateableViewHolder<*>>
{
    /**
     * View type numbers shared by getItemViewType and onCreateViewHolder; each item class maps to
     * one value, so a new row kind needs an entry here and a branch in both methods.
     */
    private enum class ItemType
    {
        HEADER(0),
        SURROUNDING_TOGGLE(1);


        private val value: Int

        constructor(value: Int)
        {
            this.value = value
        }


        fun getValue(): Int {
            return value
        }
    }


    val presenter: ISurroundingPostcodesSettingsPresenter
    private val myItems: ArrayList<Any> = ArrayList()


    /**
     * Setting this flips isOn on the switch item at index 1 and asks the RecyclerView to rebind
     * only that row; it throws if addSwitchSection has not yet added the header and switch.
     */
    var surroundingPostcodesSwitchIsOn: Boolean = false
        set(value) {
            val item = myItems[SWITCH_ITEM_INDEX] as LeadSettingsSwitchButtonItem
            item.isOn = value
            notifyItemChanged(SWITCH_ITEM_INDEX)
            field = value
        }


    constructor(presenter: ISurroundingPostcodesSettingsPresenter)
    {
        this.presenter = presenter
    }


    /**
     * Appends in this order so the header sits at index 0 and the switch at SWITCH_ITEM_INDEX 1;
     * it sends no change notification to the RecyclerView.
     */
    fun addSwitchSection(switchHeader: LeadSettingsHeader, switch: LeadSettingsSwitchButtonItem)
    {
        myItems.add(switchHeader)
        myItems.add(switch)
    }


    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): UpdateableViewHolder<*>
    {
        return if (viewType == ItemType.HEADER.getValue())
        {
            LeadSettingsHeaderViewHolder.newInstance(parent)
        }
        else if (viewType == ItemType.SURROUNDING_TOGGLE.getValue())
        {
            LeadSettingsSwitchButtonViewHolder.newInstance(parent, presenter)
        }
        else
        {
            throw IllegalArgumentException("The view type $viewType is not a known type in onCreateViewHolder()")
        }
    }


    override fun getItemViewType(position: Int): Int
    {
        val item = myItems[position]
        val type: Int

        // Compares exact classes, so an instance of a subclass of either item class falls through
        // to the exception.
        if (item.javaClass == LeadSettingsHeader::class.java)
        {
            type = ItemType.HEADER.getValue()
        }
        else if (item.javaClass == LeadSettingsSwitchButtonItem::class.java)
        {
            type = ItemType.SURROUNDING_TOGGLE.getValue()
        }
        else
        {
            throw IllegalArgumentException("The item " + item.javaClass.toString() + " is not a known type")
        }

        return type
    }


    override fun onBindViewHolder(holder: UpdateableViewHolder<*>,
                                  position: Int)
    {
        super.onBindViewHolder(holder, position)

        // The holder type here was chosen by getItemViewType for the same position, so each cast
        // matches the item stored there.
        if (holder is LeadSettingsHeaderViewHolder)
        {
            holder.update(myItems[position] as LeadSettingsHeader)
        }
        else if (holder is LeadSettingsSwitchButtonViewHolder)
        {
            holder.update(myItems[position] as LeadSettingsSwitchButtonItem)
        }
    }


    override fun getItemCount(): Int
    {
        return myItems.size
    }


    companion object
    {
        private val SWITCH_ITEM_INDEX = 1
    }
}
