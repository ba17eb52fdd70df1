/*
 * Draws a bank card as a custom view: a background image filling the padded content area, an
 * optional logo, a chip vector and a card-type logo near the top, and the number, expiry and
 * holder text stacked from the vertical centre. XML attributes seed text color, size, paddings and
 * logo in init; setters and the Picasso Target callbacks change state and then call
 * invalidateTextPaintAndMeasurements, which refreshes the cached paint, paddings and intrinsic
 * sizes before invalidate() schedules a redraw. onMeasure sizes the view from the cached image
 * dimensions, keeping the image's aspect ratio when it is free to, and onDraw reads only cached
 * fields, so every state change must pass through that refresh first.
 */
package com.mitetro.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.mitetro.common.android.R;
import com.mitetro.common.android.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Implementing Target lets this view be handed straight to Picasso; each loading phase replaces
 * the background drawable through setImageDrawable.
 */
public class BankCardView extends View implements Target {

    private String myCardNumber;
    private String myCardHolder;
    private String myCardExpiryMonth;
    private String myCardExpiryYear;
    private CardType myCardType;
    /**
     * Stored before init runs in each constructor, because init reads dimension resources through
     * it.
     */
    private Context myContext;
    private TextPaint mTextPaint;
    private float mTextWidth;
    /**
     * Baseline offset used to centre the card number vertically; set from the font metrics at each
     * refresh.
     */
    private float mTextHeight;

    private Drawable myCardImage;
    private VectorDrawableCompat myCardChip;
    private Drawable myCardLogoDrawable;
    private VectorDrawableCompat myCardTypeLogo;
    private int myCardChipWidth;
    private int myCardChipHeight;
    private int myCardTypeLogoWidth;
    private int myCardTypeLogoHeight;
    private float myCardTypeLogoLeftEdge;
    private float myCardTypeLogoMarginTop;
    private float myCardTypeLogoMarginRight;
    private float myCardExpiryMarginTop;
    private float myCardLogoMarginTop;
    private float myCardHolderMarginTop;
    private int myCardLogoDrawableWidth;
    private int myCardLogoDrawableHeight;

    private int myTextColor = Color.WHITE;
    /**
     * Intrinsic size of the background, read by onMeasure; updated only when an image is present,
     * so setting a null image keeps the previous size.
     */
    private int myImageHeight;
    private int myImageWidth;
    private float myLogoPadding = 0;
    private float myCardNumberPadding = 0;
    private int myTextSize = 0;
    private int myPaddingRight;
    private int myPaddingLeft;
    private int myPaddingTop;
    private int myPaddingBottom;

    public BankCardView(Context context) {
        super(context);
        myContext = context;
        init(null, 0);
    }

    public BankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myContext = context;
        init(attrs, 0);
    }

    public BankCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        myContext = context;
        init(attrs, defStyle);
    }

    /**
     * Any argument may be null or empty; onDraw then skips that line of text, and the expiry line
     * needs both month and year.
     */
    public void setCardDetails(String cardNumber, String cardHolder, String cardExpiryMonth, String cardExpiryYear, CardType cardType) {
        myCardNumber = cardNumber;
        myCardHolder = cardHolder;
        myCardExpiryMonth = cardExpiryMonth;
        myCardExpiryYear = cardExpiryYear;
        myCardType = cardType;
        // Refresh first so onDraw sees the new text and type logo; no relayout is requested
        // because the measured size depends only on the background image.
        invalidateTextPaintAndMeasurements();
        invalidate();
    }

    /**
     * Gets the text color.
     *
     * @return The text color.
     */
    public int getTextColor() {
        return myTextColor;
    }

    /**
     * Sets the color used for the card's text.
     *
     * @param exampleColor The text color to use.
     */
    public void setTextColor(int exampleColor) {
        myTextColor = exampleColor;
        invalidateTextPaintAndMeasurements();
        invalidate();
    }

    /**
     * Set the view's main image.
     *
     * @param drawable The image to display in the credit cards background
     */
    public void setImageDrawable(Drawable drawable) {
        boolean dimensionsChanged = false;
        int oldWidth = myImageWidth;
        int oldHeight = myImageHeight;
        myCardImage = drawable;
        //Force measurements to happen, however if the view calls onMeasure, it will return
        //using the configured values, so we must check if we need a relayout
        invalidateTextPaintAndMeasurements();
        // Only a change in intrinsic size needs a new layout pass; for example swapping one
        // 400x200 image for another keeps the layout, while 400x200 to 800x400 requests one.
        dimensionsChanged = oldWidth != myImageWidth || oldHeight != myImageHeight;
        if (dimensionsChanged) {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Gets the logo drawable
     */
    public Drawable getLogo() {
        return myCardLogoDrawable;
    }

    public void setLogo(Drawable cardLogoDrawable) {
        myCardLogoDrawable = cardLogoDrawable;
        invalidateTextPaintAndMeasurements();
        invalidate();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wrapping with the view's resources lets the drawable report a density-scaled intrinsic
        // size, which onMeasure then uses.
        setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // errorDrawable may be null, in which case no background is drawn while the previous
        // dimensions stay cached.
        setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Shows the placeholder while the image loads; its size drives measurement until the real
        // bitmap arrives.
        setImageDrawable(placeHolderDrawable);
    }

    /**
     * Order matters here: attributes are read and recycled, the paint is created, and the chip is
     * loaded before the final refresh, since the refresh dereferences mTextPaint and caches the
     * chip size.
     */
    private void init(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.BankCardView, defStyle, 0);
        // Null when the attribute is absent, which leaves the number line undrawn.
        myCardNumber = attributes.getString(
                R.styleable.BankCardView_cardNumber);
        myTextColor = attributes.getColor(
                R.styleable.BankCardView_cardTextColor,
                myTextColor);
        myLogoPadding = attributes.getDimension(
                R.styleable.BankCardView_cardLogoPadding,
                myLogoPadding);
        myCardNumberPadding = attributes.getDimension(
                R.styleable.BankCardView_cardNumberPadding,
                myCardNumberPadding);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing
        // with
        // values that should fall on pixel boundaries.
        myTextSize = attributes.getDimensionPixelSize(
                R.styleable.BankCardView_cardTextSize,
                myTextSize);
        if (attributes.hasValue(R.styleable.BankCardView_cardLogoDrawable)) {
            myCardLogoDrawable = attributes
                    .getDrawable(R.styleable.BankCardView_cardLogoDrawable);
            // Registering the callback lets the drawable request redraws of this view when it
            // changes itself.
            myCardLogoDrawable.setCallback(this);
        }

        // The TypedArray must be recycled after all reads; nothing reads from it after this line.
        attributes.recycle();

        // Set up a default Text Paint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // These margins are resource dimensions in pixels and position the chip, type logo, expiry
        // and holder lines relative to the padding and centre.
        final Resources resources = myContext.getResources();

        myCardHolderMarginTop = resources.getDimension(R.dimen.credit_card_holder_margin_top);
        myCardLogoMarginTop = resources.getDimension(R.dimen.credit_card_logo_margin_top);
        myCardExpiryMarginTop = resources.getDimension(R.dimen.credit_card_expiry_margin_top);
        myCardTypeLogoMarginTop = resources.getDimension(R.dimen.credit_card_type_logo_margin_top);
        myCardTypeLogoMarginRight = resources.getDimension(R.dimen.credit_card_type_logo_margin_right);
        //Get the vector drawable for the chip
        myCardChip = getCardChip();

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Recomputes everything onDraw and onMeasure rely on; paddings are copied here, so a padding
     * change only takes effect after the next call from a setter.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(myTextSize);
        mTextPaint.setColor(myTextColor);
        mTextWidth = TextUtils.isEmpty(myCardNumber) ? 0 : mTextPaint.measureText(myCardNumber);
        myPaddingLeft = getPaddingLeft();
        myPaddingTop = getPaddingTop();
        myPaddingRight = getPaddingRight();
        myPaddingBottom = getPaddingBottom();

        if (myCardImage != null) {
            myImageHeight = myCardImage.getIntrinsicHeight();
            myImageWidth = myCardImage.getIntrinsicWidth();
        }
        if (myCardChip != null) {
            myCardChipWidth = myCardChip.getIntrinsicWidth();
            myCardChipHeight = myCardChip.getIntrinsicHeight();
        }
        if (myCardType != null) {
            // Recreated from resources on every refresh while a card type is set; NONE yields null
            // and no type logo is drawn.
            myCardTypeLogo = getCardTypeLogo();
            if (myCardTypeLogo != null) {
                myCardTypeLogoWidth = myCardTypeLogo.getIntrinsicWidth();
                myCardTypeLogoHeight = myCardTypeLogo.getIntrinsicHeight();
                myCardTypeLogoLeftEdge = getWidth() - myPaddingRight
                        - myCardTypeLogoMarginRight - myCardTypeLogoWidth;
            }
        }

        if (myCardLogoDrawable != null) {
            myCardLogoDrawableWidth = myCardLogoDrawable.getIntrinsicWidth();
            myCardLogoDrawableHeight = myCardLogoDrawable.getIntrinsicHeight();
        }
        // Text height is taken from the bottom of the font metrics
        mTextHeight = mTextPaint.getFontMetrics().bottom;
    }

    /**
     * Width follows the spec mode against the image width, then height is fitted to the image's
     * aspect ratio at that width unless the height is exact. Example: a 400x200 image with AT_MOST
     * width 300 gives width 300 and fitted height 300 / 2.0 = 150, which AT_MOST height 100 would
     * clip to 100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth;
        int chosenHeight;
        if (widthMode == MeasureSpec.EXACTLY) {
            //Not going to modify the width
            chosenWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //No wider than the image or the available space
            chosenWidth = Math.min(myImageWidth, widthSize);
        } else {
            //Unspecified - the original image size
            chosenWidth = myImageWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Not going to modify the height
            chosenHeight = heightSize;
        } else {
            int fittedHeight = myImageHeight;
            // The zero checks stop a division by zero when no image has been measured yet, in
            // which case the fitted height stays at the cached height.
            if ((chosenWidth != myImageWidth) && (myImageWidth != 0) && (myImageHeight != 0)) {
                //Scale the height to keep the image's aspect ratio at the chosen width
                fittedHeight = (int) ((double) chosenWidth / ((double) myImageWidth / (double) myImageHeight));
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                //No taller than the fitted height or the available space
                chosenHeight = Math.min(fittedHeight, heightSize);
            } else {
                //Unspecified - the fitted image size
                chosenHeight = fittedHeight;
            }
        }
        //MUST CALL THIS
        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The content box excludes the cached paddings; every element is positioned relative to
        // its left and top edges.
        final int contentWidth = getWidth() - myPaddingLeft - myPaddingRight;
        final int contentHeight = getHeight() - myPaddingTop - myPaddingBottom;

        // Draw the card image
        if (myCardImage != null) {
            // A zero-saturation filter greys the image while disabled; clearing it when enabled
            // restores the colors after re-enabling.
            if (!isEnabled()) {
                //Show the card image in greyscale while disabled
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                myCardImage.setColorFilter(filter);
            } else {
                myCardImage.clearColorFilter();
            }
            // The image is stretched to the content box, so its proportions hold only when
            // onMeasure was free to fit the height.
            myCardImage.setBounds(myPaddingLeft, myPaddingTop, contentWidth + myPaddingLeft, contentHeight + myPaddingTop);
            myCardImage.draw(canvas);
        }
        //Draws the main logo of the credit card
        if (myCardLogoDrawable != null) {
            myCardLogoDrawable.setBounds(
                    (int) (myPaddingLeft + myLogoPadding),
                    (int) (myPaddingTop + myLogoPadding),
                    (int) (myPaddingLeft + myLogoPadding + myCardLogoDrawableWidth),
                    (int) (myPaddingTop + myLogoPadding + myCardLogoDrawableHeight));
            myCardLogoDrawable.draw(canvas);
        }

        //Draw the card chip
        if (myCardChip != null) {
            // The chip shares the logo's left inset and sits myCardLogoMarginTop below the logo's
            // top edge.
            myCardChip.setBounds((int) (myPaddingLeft + myLogoPadding),
                    (int) (myPaddingTop + myLogoPadding + myCardLogoMarginTop),
                    (int) (myPaddingLeft + myLogoPadding + myCardChipWidth),
                    (int) (myPaddingTop + myLogoPadding + myCardChipHeight + myCardLogoMarginTop));
            myCardChip.draw(canvas);
        }
        //Draw the logo of the Card Type
        if (myCardTypeLogo != null) {
            int logoWidth = myCardTypeLogo.getIntrinsicWidth();
            int logoHeight = myCardTypeLogo.getIntrinsicHeight();
            // Right-aligned from the current width: with width 400, right padding 16, margin 12
            // and a 48 px logo, right is 372 and left 324.
            float right = getWidth() - myPaddingRight - myCardTypeLogoMarginRight;
            float left = right - logoWidth;
            myCardTypeLogo.setBounds((int) left,
                    (int) (myPaddingTop + myLogoPadding + myCardTypeLogoMarginTop),
                    (int) (left + logoWidth),
                    (int) (myPaddingTop + myLogoPadding + logoHeight + myCardTypeLogoMarginTop));
            myCardTypeLogo.draw(canvas);
        }
        // Draw the card number.
        if (!TextUtils.isEmpty(myCardNumber)) {
            // The baseline sits at the padded vertical centre; for content height 200 and text
            // height 10 it is paddingTop + 105.
            canvas.drawText(myCardNumber,
                    myPaddingLeft,
                    myPaddingTop + (contentHeight + mTextHeight) / 2,
                    mTextPaint);
        }

        if (!TextUtils.isEmpty(myCardExpiryMonth) && !TextUtils.isEmpty(myCardExpiryYear)) {
            // Drawn one expiry margin below the number's baseline, using the same paint and left
            // edge.
            canvas.drawText("Expiry " + myCardExpiryMonth + "/" + myCardExpiryYear,
                    myPaddingLeft,
                    myPaddingTop + (contentHeight + mTextHeight) / 2 + myCardExpiryMarginTop,
                    mTextPaint);
        }
        if (!TextUtils.isEmpty(myCardHolder)) {
            // The holder name is reformatted by StringUtils before drawing and sits one holder
            // margin below the number's baseline.
            canvas.drawText(StringUtils.INSTANCE.toCamelCase(myCardHolder),
                    myPaddingLeft,
                    myPaddingTop + (contentHeight + mTextHeight) / 2 + myCardHolderMarginTop,
                    mTextPaint);
        }
    }

    private VectorDrawableCompat getCardChip() {
        // Loaded once in init; its intrinsic size is cached by each refresh.
        return VectorDrawableCompat.create(getContext().getResources(), R.drawable.credit_card_chip, null);
    }

    /**
     * Maps the current card type to its vector logo; NONE falls to the default branch and returns
     * null.
     */
    private VectorDrawableCompat getCardTypeLogo() {
        int drawableId;
        switch (myCardType) {
            case VISA:
                drawableId = R.drawable.visa_logo;
                break;
            case MASTERCARD:
                drawableId = R.drawable.mastercard_logo;
                break;
            case AMERICAN_EXPRESS:
                drawableId = R.drawable.amex_logo;
                break;
            default:
                return null;
        }

        return VectorDrawableCompat.create(getContext().getResources(), drawableId, null);
    }

    /**
     * Each constant carries a display name, which is what getCardTypeFromValue matches against.
     */
    public enum CardType {
        VISA("Visa"),
        MASTERCARD("Mastercard"),
        AMERICAN_EXPRESS("American Express"),
        NONE("None");

        private String myCardTypeName;

        CardType(String cardType) {
            myCardTypeName = cardType;
        }

        public String getCardTypeName() {
            return myCardTypeName;
        }

        /**
         * Matches the display name case-insensitively, not the constant name: "visa" gives VISA
         * and "american express" gives AMERICAN_EXPRESS, while "AMERICAN_EXPRESS", null or any
         * unknown text fall through to NONE.
         */
        public static CardType getCardTypeFromValue(String value) {
            for (CardType cardType : CardType.values()) {
                if (cardType.getCardTypeName().equalsIgnoreCase(value)) {
                    return cardType;
                }
            }
            return NONE;
        }
    }


}
