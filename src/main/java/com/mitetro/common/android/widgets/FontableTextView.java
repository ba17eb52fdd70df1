package com.mitetro.common.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitetro.common.android.R;
import com.mitetro.common.android.utils.ViewUtils;

/**
 * A text view with a font.
 */
public class FontableTextView extends AppCompatTextView
{


	public FontableTextView(Context context)
	{
		this(context, null);
	}

	public FontableTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.fontableTextViewStyle);
	}

	public FontableTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// attrs, defStyle and the theme are read here, so a typeFace that comes only from defStyle
		// is seen.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Fontable, defStyle, 0);
		init(context, a);
		a.recycle();

	}

	private void init(Context context, TypedArray a)
	{
		if (isInEditMode())
			return;

		Typeface typeFace;
		String fontName = a.getString(R.styleable.Fontable_typeFace);

		// if specific typeface was set, use it.
		if (!TextUtils.isEmpty(fontName))
		{
			typeFace = FontMgr.getInstance(context.getAssets()).getTypeFace(fontName);
		}
		else
		{
			// else use the appwide font
			typeFace = ViewUtils.getAppWideTypeface(getContext());
		}


		// The existing typeface's style is kept. A null result leaves the default font in place.
		if (typeFace != null)
			setTypeface(typeFace, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);

	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// toggle the enabled state so it gets re-applied
		boolean enabled = isEnabled();
		// setEnabled with an unchanged value does nothing, so it is set false and then back. Going
		// through super bypasses any subclass override.
		super.setEnabled(false);
		super.setEnabled(enabled);
	}
}
