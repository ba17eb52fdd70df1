/*
 * Shows a divider layout with a centred label on top of it. init inflates the divider into this
 * FrameLayout, then builds a FontableTextView from the same attributes and default style. It pads
 * the label, gives it a rounded grey background or the textBackground attribute, and adds it last
 * so it draws above the divider. The text and background setters act on that label rather than on
 * the frame.
 */
package com.mitetro.common.android.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mitetro.common.android.R;

public class NamedDivider extends FrameLayout
{
	FontableTextView myTxbName;

	public NamedDivider(Context context)
	{

		this(context, null);
	}

	public NamedDivider(Context context, AttributeSet attrs)
	{
		// The text-view style is the default here, so the label picks up the same Fontable
		// typeface settings as a FontableTextView.
		this(context, attrs, R.attr.fontableTextViewStyle);
	}

	public NamedDivider(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Fontable, defStyleAttr, 0);

		init(context, attrs, defStyleAttr, 0);
		a.recycle();

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NamedDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Fontable, defStyleAttr,
				defStyleRes);

		init(context, attrs, defStyleAttr, defStyleRes);
		a.recycle();

	}


	public final void setText(int resid)
	{
		myTxbName.setText(resid);
	}

	public final void setText(CharSequence text)
	{
		myTxbName.setText(text);
	}

	public final void setTextBackGround(Drawable background)
	{
		myTxbName.setBackground(background);
	}



	/**
	 * Sends background resources to the label, so this method never sets a background on the
	 * divider frame itself.
	 */
	@Override
	public void setBackgroundResource(int resid)
	{
		myTxbName.setBackgroundResource(resid);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		LayoutInflater.from(context).inflate(R.layout.widget_divider_named, this, true);

		// customise
		myTxbName = new FontableTextView(context, attrs, defStyleAttr);
		int height = context.getResources().getDimensionPixelSize(R.dimen.padding_half);
		int width = context.getResources().getDimensionPixelSize(R.dimen.padding_double);

		myTxbName.setPadding(width, height, width, height);
		myTxbName.setBackgroundResource(R.drawable.rounded_light_grey_bg);
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;// text sits in the middle
		myTxbName.setLayoutParams(layoutParams);


		//---  background
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NamedDivider, defStyleAttr,
				defStyleRes);
		// A textBackground attribute replaces the default rounded background set above; when it is
		// absent, the default stays.
		Drawable txtBackround = ta.getDrawable(R.styleable.NamedDivider_textBackground);
		ta.recycle();

		if (txtBackround != null)
			setTextBackGround(txtBackround);

		// Added after the inflated divider, so it is the topmost child and draws over it.
		addView(myTxbName);
	}
}
