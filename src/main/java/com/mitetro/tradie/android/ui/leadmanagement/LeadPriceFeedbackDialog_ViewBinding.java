/*
 * Wires the dialog's fields and handlers to views found under the given root view. The constructor
 * looks up each required view, casts it into the matching field, and attaches focus or click
 * listeners that forward to the dialog's methods. The four view7f fields keep the views that have
 * listeners so unbind can detach them later. unbind clears all of this and may be called only once
 * per binding.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.mitetro.tradie.android.R;

public class LeadPriceFeedbackDialog_ViewBinding implements Unbinder
{
	private LeadPriceFeedbackDialog target;

	private View view7f0903a3;
	private View view7f0903a2;
	private View view7f090234;
	private View view7f090233;

	public LeadPriceFeedbackDialog_ViewBinding(final LeadPriceFeedbackDialog target, View source)
	{
		this.target = target;

		// findRequiredView and castView throw if the layout lacks the id or the view has another
		// type, and the description string names the field and method in that error.
		View view;
		target.myTvDesc = Utils.findRequiredViewAsType(source, R.id.leadpricefeedback_tvDesc, "field 'myTvDesc'", TextView.class);
		target.myTiPrice = Utils.findRequiredViewAsType(source, R.id.leadpricefeedback_ilPrice, "field 'myTiPrice'", TextInputLayout.class);
		view = Utils.findRequiredView(source, R.id.leadpricefeedback_etPrice, "field 'myEtPrice' and method 'onPriceFocusChange'");
		target.myEtPrice = Utils.castView(view, R.id.leadpricefeedback_etPrice, "field 'myEtPrice'", EditText.class);
		view7f0903a3 = view;
		view.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View p0, boolean p1)
			{
				target.onPriceFocusChange(p1);
			}
		});
		target.myTiComments = Utils.findRequiredViewAsType(source, R.id.leadpricefeedback_ilComments, "field 'myTiComments'", TextInputLayout.class);
		view = Utils.findRequiredView(source, R.id.leadpricefeedback_etComments, "field 'myEtComments' and method 'onCommentFocusChange'");
		target.myEtComments = Utils.castView(view, R.id.leadpricefeedback_etComments, "field 'myEtComments'", EditText.class);
		view7f0903a2 = view;
		view.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View p0, boolean p1)
			{
				target.onCommentFocusChange(p1);
			}
		});
		view = Utils.findRequiredView(source, R.id.hiDialog_btnPositive, "method 'onSubmitClick'");
		view7f090234 = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on
		// Submit doesn't run onSubmitClick twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onSubmitClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.hiDialog_btnNegative, "method 'onCancelClick'");
		view7f090233 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onCancelClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		LeadPriceFeedbackDialog target = this.target;
		// target is nulled first, so a second unbind fails here instead of touching views already
		// released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.myTvDesc = null;
		target.myTiPrice = null;
		target.myEtPrice = null;
		target.myTiComments = null;
		target.myEtComments = null;

		// Listeners are detached so the views no longer call back into the dialog.
		view7f0903a3.setOnFocusChangeListener(null);
		view7f0903a3 = null;
		view7f0903a2.setOnFocusChangeListener(null);
		view7f0903a2 = null;
		view7f090234.setOnClickListener(null);
		view7f090234 = null;
		view7f090233.setOnClickListener(null);
		view7f090233 = null;
	}
}
