/*
 * Tab layout that gives each new tab a TabWithNewIndicator custom view and registers itself, in
 * all three constructors, as its own tab-selection listener. On selection or unselection it finds
 * the text1 TextView inside that custom view and sets it bold or normal. Reselection changes
 * nothing.
 */
package com.mitetro.common.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mitetro.common.android.widgets.TabWithNewIndicator;

/**
 * Manages custom tab views, making the selected tab's text label bold.
 */
public class TabLayoutWithNewIndicators extends TabLayout implements TabLayout.OnTabSelectedListener {

	public TabLayoutWithNewIndicators(Context context) {
		super(context);
		addOnTabSelectedListener(this);
	}

	public TabLayoutWithNewIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnTabSelectedListener(this);
	}

	public TabLayoutWithNewIndicators(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		addOnTabSelectedListener(this);
	}

	@Override
	public Tab newTab() {
		Tab tab = super.newTab();

		TabWithNewIndicator layout = new TabWithNewIndicator(getContext());
		tab.setCustomView(layout);
		layout.setSelected(false);

		return tab;
	}

	@Override
	public void onTabSelected(Tab tab) {
		setTextSelected(tab, true);
	}

	@Override
	public void onTabUnselected(Tab tab) {
		setTextSelected(tab, false);
	}

	@Override
	public void onTabReselected(Tab tab) {
	}

	/**
	 * Set the appropriate typeface for the text label based on passed {@code selected}.
	 */
	private void setTextSelected(Tab tab, boolean selected) {
		// This cast expects the custom view set by newTab, so a tab given a custom view of another
		// type makes it throw ClassCastException.
		TabWithNewIndicator layout = (TabWithNewIndicator) tab.getCustomView();
		// These null checks let tabs without a custom view, or without a text1 child, pass
		// unchanged.
		if (layout != null) {
			TextView tv = (TextView) layout.findViewById(android.R.id.text1);
			if (tv != null) {
				tv.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			}
		}
	}
}
