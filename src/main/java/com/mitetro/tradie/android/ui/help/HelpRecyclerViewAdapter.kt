/*
 * Holds a list of title and description rows and binds each one to a TitleDescriptionViewHolder,
 * using a single view type. setItems replaces the whole list and refreshes the view. addItem,
 * removeItem and insertItem change the list and return the affected index but send no change
 * notification, so callers must notify the adapter themselves.
 */
package com.mitetro.tradie.android.ui.help

import android.view.ViewGroup
import com.mitetro.common.android.utils.UpdateableViewHolderImpl
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.ui.viewHolders.TitleDescriptionViewHolder
import com.mitetro.tradie.android.ui.viewHolders.TitleDescriptionViewHolder.TitleDescriptionViewItem

class HelpRecyclerViewAdapter : RecyclerViewAdapter<UpdateableViewHolderImpl<TitleDescriptionViewItem>>()
{

    private val myItems: ArrayList<TitleDescriptionViewItem> = ArrayList()
    val items: List<TitleDescriptionViewItem> get() = myItems

    private var VIEW_TYPE_STANDARD: Int = 0

    /**
     * Adds the item only if no equal item is present; for a duplicate, nothing is added and the
     * index of the existing entry is returned.
     */
    fun addItem(item: TitleDescriptionViewItem): Int
    {
        if (!myItems.contains(item))
        {
            myItems.add(item)
            return myItems.size - 1
        }
        else return myItems.indexOf(item)
    }

    /**
     * Returns the index the item held before removal, or -1 when it was absent, in which case the
     * list is left unchanged.
     */
    fun removeItem(item: TitleDescriptionViewItem): Int
    {
        val index = myItems.indexOf(item)
        myItems.remove(item)
        return index
    }

    fun insertItem(pos: Int, item: TitleDescriptionViewItem): Int
    {
        myItems.add(pos, item)
        return pos
    }

    fun setItems(newItems: List<TitleDescriptionViewItem>)
    {
        myItems.clear()
        myItems.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int
    {
        return VIEW_TYPE_STANDARD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleDescriptionViewHolder
    {
        return TitleDescriptionViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int
    {
        return myItems.size
    }

    /**
     * The base class runs before the row's item is handed to the holder through update.
     */
    override fun onBindViewHolder(holder: UpdateableViewHolderImpl<TitleDescriptionViewItem>, position: Int, payloads: MutableList<Any>)
    {
        super.onBindViewHolder(holder, position, payloads)
        val data = myItems[position]
        holder.update(data)
    }
}
