/*
 * Collects a lead price and a comment for the job assignment held in myExtra, then hands both to
 * the listener as a Result. onCreate builds the tracking contexts from that assignment, and
 * onCreateView binds the views and fills in the description. So myExtra must hold a non-null
 * TradieJobAssignment before the dialog is created. Submit validates both fields, reports to the
 * listener if one is set, shows a thank-you toast and dismisses, while Cancel reports and
 * dismisses. myDismissDueToButtonPressed tells onDismiss which dismissals came from these buttons,
 * so any other dismissal is tracked as an exit.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.material.textfield.TextInputLayout;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.HipDialog;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.common.android.widgets.TextDrawable;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;
import com.mitetro.tradie.android.track.TradieJobContext;

public class LeadPriceFeedbackDialog extends HipDialog
{
	@BindView(R.id.leadpricefeedback_tvDesc)
	TextView myTvDesc;
	@BindView(R.id.leadpricefeedback_ilPrice)
	TextInputLayout myTiPrice;
	@BindView(R.id.leadpricefeedback_etPrice)
	EditText myEtPrice;
	@BindView(R.id.leadpricefeedback_ilComments)
	TextInputLayout myTiComments;
	@BindView(R.id.leadpricefeedback_etComments)
	EditText myEtComments;

	private TradieJobContext myTradieJobContext;

	private PlatformFeatureContext myPlatformFeatureContext;

	/**
	 * Set just before dismiss() by either button, so onDismiss can tell a button press from a
	 * dismissal made any other way.
	 */
	private boolean myDismissDueToButtonPressed;

	@OnClick(R.id.hiDialog_btnPositive)
	void onSubmitClick()
	{
		// Both fields are checked before deciding, so both errors show at once, and a field that
		// now has text has its earlier error cleared.
		boolean hasError = false;
		if (StringUtils.isEmpty(myEtComments.getText().toString()))
		{
			myTiComments.setError(getString(R.string.leadpricefeedback_comment_error) );
			hasError =  true;
		}
		else
		{
			myTiComments.setError(null);
		}
		if (StringUtils.isEmpty(myEtPrice.getText().toString()))
		{
			myTiPrice.setError(getString(R.string.leadpricefeedback_price_error) );
			hasError =  true;
		}
		else
		{
			myTiPrice.setError(null);
		}
		if (!hasError)
		{
			if (myListener != null)
			{
				Result result = new Result();
				result.myJobAssignment = (TradieJobAssignment) myExtra;
				// If the text won't parse as an int, for example "12,000" or a value past
				// Integer.MAX_VALUE, the error is logged, myLeadPrice keeps its default of 0 and
				// the result is still sent.
				try
				{
					result.myLeadPrice = Integer.parseInt(myEtPrice.getText().toString());
				}
				catch (NumberFormatException e)
				{
					ErrorReportingMgr.logNonFatalError("Could not parse price " + myEtPrice.getText().toString(), e);
				}
				result.myComment = myEtComments.getText().toString();
				myListener.onPositiveClick(getTag(), result);
			}
			Toast.makeText(getContext(), R.string.leadpricefeedback_thanks, Toast.LENGTH_LONG).show();
			// Set before dismiss(), which leads to onDismiss reading this flag; otherwise the
			// submit would also be tracked as an exit.
			myDismissDueToButtonPressed = true;
			dismiss();
			trackPressButton(TradieEventCategory.LEAD_PRICE_FEEDBACK, TradieEventAction.GIVE_LEAD_PRICE_FEEDBACK,
				"Submit", myTradieJobContext, myPlatformFeatureContext);
		}
		else
		{
			// Failed validation keeps the dialog open and is tracked as an item rather than a
			// button press.
			trackItem(TradieEventCategory.LEAD_PRICE_FEEDBACK, TradieEventAction.GIVE_LEAD_PRICE_FEEDBACK,
				"Press Submit Button with invalid fields", myTradieJobContext, myPlatformFeatureContext);
		}
	}

	@OnClick(R.id.hiDialog_btnNegative)
	void onCancelClick()
	{
		// Cancel passes the raw myExtra back, not a Result.
		if (myListener != null)
		{
			myListener.onNegativeClick(getTag(), myExtra);
		}
		myDismissDueToButtonPressed = true;
		dismiss();
		trackPressButton(TradieEventCategory.LEAD_PRICE_FEEDBACK, TradieEventAction.GIVE_LEAD_PRICE_FEEDBACK,
			"Cancel", myTradieJobContext, myPlatformFeatureContext);
	}

	@OnFocusChange(R.id.leadpricefeedback_etComments)
	void onCommentFocusChange(boolean hasFocus)
	{
		if(hasFocus)
		{
			trackPressField(TradieEventCategory.LEAD_PRICE_FEEDBACK, TradieEventAction.GIVE_LEAD_PRICE_FEEDBACK,
				"Comments", myTradieJobContext, myPlatformFeatureContext);
		}
	}

	@OnFocusChange(R.id.leadpricefeedback_etPrice)
	void onPriceFocusChange(boolean hasFocus)
	{
		if(hasFocus)
		{
			// Index 0 of getCompoundDrawables is the left drawable, so the dollar sign is added
			// only when no left drawable is present.
			if (myEtPrice.getCompoundDrawables()[0] == null)
			{
				myEtPrice.setCompoundDrawables(new TextDrawable(myEtPrice, getString(R.string.leadpricefeedback_dollar_sign)), null, null, null);
			}
			trackPressField(TradieEventCategory.LEAD_PRICE_FEEDBACK, TradieEventAction.GIVE_LEAD_PRICE_FEEDBACK,
				"Total Job Cost", myTradieJobContext, myPlatformFeatureContext);
		}
		else
		{
			// The dollar sign stays while the field holds a price and is removed only when focus
			// leaves an empty field.
			if (myEtPrice.getText().length() == 0)
			{
				myEtPrice.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(0, R.style.noBoarderDialog);
		// getJobAssignment casts myExtra, which throws ClassCastException if it holds any other
		// type.
		myTradieJobContext = new TradieJobContext(getJobAssignment());
		myPlatformFeatureContext = new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_PRICE_FEEDBACK.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_lead_price_feedback, container, false);
		ButterKnife.bind(this, view);

		// The assignment's cost text fills the format placeholder in leadpricefeedback_desc, and a
		// null assignment fails here.
		myTvDesc.setText(String.format(getString(R.string.leadpricefeedback_desc), getJobAssignment().getCostText()));

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		// Only dismissals not started by Submit or Cancel reach this tracking call.
		if (!myDismissDueToButtonPressed)
		{
			trackItem(TradieEventCategory.LEAD_PRICE_FEEDBACK, TradieEventAction.GIVE_LEAD_PRICE_FEEDBACK,
				"Exit Dialogue", myTradieJobContext, myPlatformFeatureContext);
		}
	}

	private TradieJobAssignment getJobAssignment()
	{
		TradieJobAssignment jobAssignment = (TradieJobAssignment) myExtra;
		return jobAssignment;
	}

	/**
	 * Carries the submitted price, comment and assignment to the listener, and is Parcelable so it
	 * can travel in a Bundle or Intent.
	 */
	public static class Result implements Parcelable
	{
		public int myLeadPrice;
		public String myComment;
		public TradieJobAssignment myJobAssignment;

		public Result(){}

		/**
		 * Reads fields in exactly the order writeToParcel writes them (int, string, then
		 * parcelable); changing one side without the other corrupts the values.
		 */
		protected Result(Parcel in)
		{
			myLeadPrice = in.readInt();
			myComment = in.readString();
			myJobAssignment = in.readParcelable(TradieJobAssignment.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(myLeadPrice);
			dest.writeString(myComment);
			dest.writeParcelable(myJobAssignment, flags);
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		public static final Creator<Result> CREATOR = new Creator<Result>()
		{
			@Override
			public Result createFromParcel(Parcel in)
			{
				return new Result(in);
			}

			@Override
			public Result[] newArray(int size)
			{
				return new Result[size];
			}
		};
	}
}
