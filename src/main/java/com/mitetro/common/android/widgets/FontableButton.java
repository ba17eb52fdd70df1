/*
 * Applies a custom typeface to an AppCompat button. The Fontable typeFace attribute can come from
 * the layout, the default style or the theme, and names either a FontMgr alias or an asset path;
 * when it is absent, the app-wide typeface from ViewUtils is used instead.
 */
package com.mitetro.common.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mitetro.common.android.R;
import com.mitetro.common.android.utils.ViewUtils;

/**
 * A button with a font.
 */
public class FontableButton extends AppCompatButton
{

	public FontableButton(Context context)
	{
		this(context, null);
	}

	public FontableButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.fontableButtonStyle);
	}

	public FontableButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Fontable, defStyle, 0);
		init(context, a);
		a.recycle();

	}

	private void init(Context context, TypedArray a)
	{
		// Layout editor previews skip font loading and keep the platform default typeface.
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


		// Keeps the button's current style, such as bold, and falls back to NORMAL when no
		// typeface is set yet.
		if (typeFace != null)
			setTypeface(typeFace, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
	}


}
