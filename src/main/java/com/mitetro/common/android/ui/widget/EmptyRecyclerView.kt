/*
 * A RecyclerView that switches visibility between itself and a placeholder view according to
 * whether its adapter has any items. The placeholder is either passed to setEmptyView or looked up
 * by the id from the XML attribute among the parent's views once the list is attached to a window.
 * An observer that follows the current adapter repeats the check after whole-dataset changes,
 * insertions and removals.
 */
package com.mitetro.common.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.R

class EmptyRecyclerView : RecyclerView {
	
	/**
	 * Set only by the XML constructors: 0 when the attribute is absent, which skips the lookup,
	 * and null with the one-argument constructor.
	 */
	private var myEmptyViewId: Int? = null
	private var myEmptyView: View? = null
	internal val observer = object : RecyclerView.AdapterDataObserver() {
		override fun onChanged() {
			super.onChanged()
			validateEmptyViewState()
		}
		
		override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
			super.onItemRangeInserted(positionStart, itemCount)
			validateEmptyViewState()
		}
		
		override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
			super.onItemRangeRemoved(positionStart, itemCount)
			validateEmptyViewState()
		}
	}
	
	constructor(context: Context) : super(context)
	
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init(context, attrs)
	}
	
	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init(context, attrs)
	}
	
	/**
	 * The observer moves from the old adapter to the new one, so only the current adapter's
	 * changes drive visibility; checking right away covers a new adapter that is null or empty.
	 */
	override fun setAdapter(adapter: Adapter<*>?) {
		val oldAdapter = this.adapter
		super.setAdapter(adapter)
		oldAdapter?.unregisterAdapterDataObserver(observer)
		this.adapter?.registerAdapterDataObserver(observer)
		validateEmptyViewState()
	}
	
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		
		if (myEmptyViewId != null) {
			// An empty view already given through setEmptyView wins, because the id lookup runs
			// only while none is set.
			if (myEmptyViewId!! > 0 && myEmptyView == null) {
				myEmptyView = (parent as View).findViewById(myEmptyViewId!!)
			}
		}
		validateEmptyViewState()
	}
	
	fun setEmptyView(emptyView: View) {
		this.myEmptyView = emptyView
		validateEmptyViewState()
	}
	
	private fun init(context: Context, attrs: AttributeSet?) {
		if (attrs != null) {
			val a = context.obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerView)
			myEmptyViewId = a.getResourceId(R.styleable.EmptyRecyclerView_emptyPlaceHolderViewId, 0)
			a.recycle()
		}
	}
	
	// Shows the empty view instead of the list while there is no adapter or no items.
	private fun validateEmptyViewState() {
		// With no empty view the list's visibility is left alone; otherwise, for example, zero
		// items gives the placeholder VISIBLE and the list GONE, and three items give the reverse.
		if (myEmptyView != null) {
			val emptyViewVisibility = if (adapter == null || adapter!!.itemCount == 0) View.VISIBLE else View.GONE
			myEmptyView!!.visibility = emptyViewVisibility
			val recyclerViewVisibility = if (adapter == null || adapter!!.itemCount == 0) View.GONE else View.VISIBLE
			visibility = recyclerViewVisibility
		}
	}
}
