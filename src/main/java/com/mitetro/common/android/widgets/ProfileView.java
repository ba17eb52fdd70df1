/*
 * Shows a profile picture that falls back to a single initial. The view is its own Picasso Target:
 * it shows the letter while a load is preparing or after it fails, and switches to the image once
 * a bitmap arrives. The letter sits on one of two per-view GradientDrawables, circle or rectangle,
 * chosen by the current Shape, and both are recoloured from the letter whenever the text changes.
 * The same Shape also picks the crop applied to loaded images, either circular or with rounded
 * corners.
 */
package com.mitetro.common.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitetro.common.android.R;
import com.mitetro.common.android.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ProfileView extends FrameLayout implements Target
{
	public enum Shape
	{
		RECTANGLE, CIRCLE;

		/**
		 * Maps the shape attribute's integer. Any value other than 0 or 1 gives null, which the
		 * class treats like RECTANGLE because only CIRCLE is ever tested.
		 */
		public static Shape getValue(int value)
		{
			switch (value)
			{
				case 0:
					return RECTANGLE;
				case 1:
					return CIRCLE;
				default:
					return null;
			}
		}
	}

	private ImageView myImageView;
	private TextView myTextView;
	private Shape myShape;
	private GradientDrawable myCircleShape;
	private GradientDrawable myRectangleShape;

	public ProfileView(Context context)
	{
		this(context, null);
	}

	public ProfileView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ProfileView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProfileView);
		init(context, a);
		a.recycle();
	}

	private void init(Context context, TypedArray a)
	{
		//change layout params
		FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);

		//inflate components
		View view = LayoutInflater.from(context).inflate(R.layout.profile_view, this, true);
		myImageView = (ImageView) view.findViewById(R.id.profileView_imgImage);
		myTextView = (TextView) view.findViewById(R.id.profileView_lblText);

		//apply xml attributes
		int bgColor = a.getColor(R.styleable.ProfileView_backgroundColor, 0);
		myShape = Shape.getValue(a.getInt(R.styleable.ProfileView_shape, 0));

		// newDrawable().mutate() gives this view its own drawable state, so setColor does not
		// recolour other views that use the same resource.
		myCircleShape = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.profile_view_oval).getConstantState()
		                                                .newDrawable().mutate();
		myRectangleShape = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.profile_view_rectangle).getConstantState()
		                                                   .newDrawable().mutate();
		// A missing backgroundColor gives 0, which is fully transparent, until setText recolours
		// both shapes.
		myCircleShape.setColor(bgColor);
		myRectangleShape.setColor(bgColor);
		GradientDrawable shape = myShape == Shape.CIRCLE ? myCircleShape : myRectangleShape;

		myTextView.setBackground(shape);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
	{
		myImageView.setImageBitmap(bitmap);
		showImage();
	}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable)
	{
		showText();
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable)
	{
		showText();
	}

	public void setText(String text)
	{
		// Keeps only the first character, upper-cased, so "alice" shows "A"; null or empty text
		// shows nothing.
		text = TextUtils.isEmpty(text) ? "" : text.toUpperCase().substring(0, 1);
		myTextView.setText(text);
		updateTextviewBackground();
	}

	public void setText(String text, Shape a_shape)
	{
		myShape = a_shape;
		// Unlike the setImage overloads that take a Shape, this also swaps the letter's background
		// right away.
		myTextView.setBackground(myShape == Shape.CIRCLE ? myCircleShape : myRectangleShape);
		setText(text);
	}

	public void setImage(int id)
	{
		setImage(Picasso.get().load(id));
	}

	public void setImage(int id, Shape a_Shape)
	{
		myShape = a_Shape;
		setImage(id);
	}

	public void setImage(String url)
	{
		setImage(Picasso.get().load(url));
	}

	public void setImage(String url, Shape a_Shape)
	{
		myShape = a_Shape;
		setImage(url);
	}

	/**
	 * if this component should become transparent, call this method.
	 * @param value alpha from 0 to 255
	 */
	public void setImageAlpha(int value)
	{
		// The image view takes alpha from 0 to 1 while the background drawable takes 0 to 255, so
		// 128 becomes about 0.5 and 128 respectively.
		myImageView.setAlpha(value / 255f);
		Drawable d = getBackground();
		if (d != null)
		{
			// background can be nil, beware !!!
			d.setAlpha(value);
		}
	}

	public void showText()
	{
		myImageView.setVisibility(View.GONE);
		myTextView.setVisibility(View.VISIBLE);
	}

	public void showImage()
	{
		myImageView.setVisibility(View.VISIBLE);
		myTextView.setVisibility(View.GONE);
		// Clears this view's own background, not the letter's shape, once an image is shown.
		super.setBackground(null);
	}

	private void setImage(RequestCreator creator)
	{
		int radius = getDimensionPixel(R.dimen.profile_pic_radius_base);
		int width = getDimensionPixel(R.dimen.profile_pic_width_base);
		int height = getDimensionPixel(R.dimen.profile_pic_height_base);

		// Rounded corners use the base radius with no margin; the circular crop ignores the
		// radius.
		final Transformation brokenImage = new RoundedCornersTransformation(radius, 0);
		Transformation transformation = myShape == Shape.CIRCLE ?
				new CropCircleTransformation() :
				brokenImage;

		// Each request is resized to the base dimensions and centre-cropped before the shape
		// transformation. It is delivered to this view's Target callbacks rather than straight
		// into the ImageView.
		creator.resize(width, height).centerCrop()
		       .transform(transformation).into(this);
	}

	private void updateTextviewBackground()
	{
		String val = myTextView.getText().toString();
		// ImageUtils picks the colour from the letter now shown, and both shapes get it, so a
		// later shape change keeps the same colour.
		int color = ImageUtils.getDefaultBackgroundColor(getContext(), val);

		myCircleShape.setColor(color);
		myRectangleShape.setColor(color);
	}

	private int getDimensionPixel(int id)
	{
		return getResources().getDimensionPixelSize(id);
	}
}
