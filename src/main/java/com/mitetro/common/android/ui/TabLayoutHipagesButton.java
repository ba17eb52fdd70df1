/*
 * Tab layout whose every tab made through newTab carries a button inflated from tab_hipages_button
 * as its custom view.
 */
package com.mitetro.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;

import com.google.android.material.tabs.TabLayout;
import com.mitetro.common.android.R;

/**
 * Tabs as Hipages buttons.
 */
public class TabLayoutHipagesButton extends TabLayout {

	public TabLayoutHipagesButton(Context context) {
		super(context);
	}

	public TabLayoutHipagesButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabLayoutHipagesButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public Tab newTab() {
		Tab tab = super.newTab();

		// Inject custom Hipages button into tab:
		Button btn = (Button) LayoutInflater.from(getContext()).inflate(R.layout.tab_hipages_button, this, false);
		// Non-clickable, so the button does not take the taps that select the tab.
		btn.setClickable(false);
		tab.setCustomView(btn);
		// Every new tab's button starts in the unselected state.
		btn.setSelected(false);

		return tab;
	}

}
