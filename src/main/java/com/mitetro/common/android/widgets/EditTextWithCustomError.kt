/*
 * An EditText that shows its error text in its own PopupWindow next to the field instead of the
 * platform error bubble. setError stores the text, puts the icon in the right-hand compound
 * drawable slot, and shows the popup only while the field is focused. Focus loss, detaching from
 * the window and every text change hide or clear it. showError waits until the view has a window
 * token, and onAttachedToWindow replays it. setCompoundDrawables copies the drawables and their
 * bounds into a Drawables record, which getErrorX and getErrorY read to place the popup, and
 * setFrame resizes and moves the popup after layout.
 */
package com.mitetro.common.android.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.PopupWindow
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.mitetro.common.android.R
import kotlin.math.ceil

class EditTextWithCustomError : TextInputEditText {

    // Set when the custom error could not be stored; the platform error display is used from then on.
    private var hasFallen: Boolean = false
    /**
     * Set by showError when there is no window token yet. onAttachedToWindow uses it and then
     * clears it, and hideError cancels it.
     */
    private var mShowErrorAfterAttach = false
    /**
     * The current error text, null when there is none. Focus and detach handling act only when it
     * is non-null.
     */
    private var mError: CharSequence? = null
    var mErrorIcon: Drawable? = null
    var mErrorBackground: Drawable? = null
    var mErrorBackgroundAbove: Drawable? = null
    /**
     * Applied only when the popup's TextView is created, so changing it while an error is showing
     * has no effect until the popup is rebuilt.
     */
    var mErrorTextColor: Int = 0
    /**
     * Built lazily by showError and set back to null when the error is cleared, so the next error
     * gets a fresh popup.
     */
    private var mPopup: ErrorPopup? = null
    /**
     * Stays null until a non-null compound drawable is set. Null is read as zero drawable sizes
     * when positioning.
     */
    private var mDrawables: Drawables? = null

    /**
     * Mirror of the compound drawables and their bounds. Positioning reads only the right-hand
     * width and height.
     */
    inner class Drawables {
        var mDrawableLeft: Drawable? = null
        var mDrawableBottom: Drawable? = null
        var mDrawableRight: Drawable? = null
        var mDrawableTop: Drawable? = null

        var mDrawableSizeTop: Int = 0
        var mDrawableSizeBottom: Int = 0
        var mDrawableSizeLeft: Int = 0
        var mDrawableSizeRight: Int = 0

        var mDrawableHeightLeft: Int = 0
        var mDrawableHeightRight: Int = 0
        var mDrawableWidthTop: Int = 0
        var mDrawableWidthBottom: Int = 0

        var mDrawablePadding: Int = 0

        /**
         * A scratch rect reused by every copyBounds call, so it holds only the bounds of the last
         * drawable measured.
         */
        val mCompoundRect: Rect = Rect()
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Each drawable attribute is assigned only when present, so a missing one leaves no icon or
     * background. Recycling releases the TypedArray, so it must come after all reads.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithCustomError)
        val defaultIcon = R.styleable.EditTextWithCustomError_ErrorDefaultIcon

        if (a.hasValue(defaultIcon)) {
            mErrorIcon = a.getDrawable(defaultIcon)
        }

        val defaultBackground = R.styleable.EditTextWithCustomError_ErrorDefaultBackground
        if (a.hasValue(defaultBackground)) {
            mErrorBackground = a.getDrawable(defaultBackground)
        }

        val defaultBackgroundAbove = R.styleable.EditTextWithCustomError_ErrorDefaultBackgroundAbove
        if (a.hasValue(defaultBackgroundAbove)) {
            mErrorBackgroundAbove = a.getDrawable(defaultBackgroundAbove)
        }

        val aErrorTextColor = R.styleable.EditTextWithCustomError_ErrorTextColor

        if (a.hasValue(aErrorTextColor)) {
            // Without this attribute the color falls back to a dark gray.
            mErrorTextColor = a.getColor(aErrorTextColor, Color.rgb(50, 50, 50))
        } else {
            mErrorTextColor = Color.rgb(50, 50, 50)
        }

        a.recycle()
    }

    /**
     * Gives mErrorIcon its intrinsic bounds on every call, because setCompoundDrawables uses the
     * bounds the drawable already has, and its measured size feeds popup placement.
     */
    override fun setError(error: CharSequence?) {
        if (error == null) {
            setError(null, null)
        } else {
            val errorIcon = mErrorIcon
            if (errorIcon != null) {
                errorIcon.setBounds(0, 0, errorIcon.intrinsicWidth, errorIcon.intrinsicHeight)
            }
            setError(error, errorIcon)
        }
    }

    /**
     * stringOrSpannedString stores an immutable copy, so later edits to a passed Spannable do not
     * change the shown error. Null stays null.
     */
    private fun setTheError(error: CharSequence?) {
        run { mError = TextUtils.stringOrSpannedString(error) }
    }

    /**
     * If storing the text throws, the view switches to the platform error display for this call
     * and sets hasFallen.
     */
    override fun setError(error: CharSequence?, icon: Drawable?) {
        try {
            setTheError(error)
        } catch (e: Exception) {
            e.printStackTrace()
            hasFallen = true
            super.setError(error, icon)
            return
        }

        // Clearing removes the right icon and discards the popup, so the next error rebuilds it
        // with the current text color.
        if (error == null) {
            setErrorIcon(null)
            if (mPopup != null) {
                if (mPopup!!.isShowing) {
                    mPopup!!.dismiss()
                }

                mPopup = null
            }
        } else {
            setErrorIcon(icon)
            // An error set while unfocused is only stored. onFocusChanged shows it when focus
            // arrives.
            if (isFocused) {
                showError()
            }
        }
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        // Any edit to the text, including one made by code, clears the error and its icon.
        setError(null, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Replays a showError that was deferred because the window token was missing.
        if (!hasFallen && mShowErrorAfterAttach) {
            showError()
            mShowErrorAfterAttach = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Only the popup is dismissed, and mError is kept, so the error shows again when the field
        // is attached and focused later.
        if (!hasFallen) {
            if (mError != null) {
                hideError()
            }
        }
    }

    /**
     * Keeps both mPopup and mError so a later showError can reuse them.
     */
    private fun hideError() {
        if (mPopup?.isShowing == true) {
            mPopup!!.dismiss()
        }
        mShowErrorAfterAttach = false
    }

    private fun showError() {
        // A PopupWindow cannot be shown without a window token, so the request is deferred to
        // onAttachedToWindow.
        if (windowToken == null) {
            mShowErrorAfterAttach = true
            return
        }

        if (mPopup == null) {
            val v = TextView(context)

            v.setTextColor(mErrorTextColor)

            val density = resources.displayMetrics.density
            // Initial 200 by 50 dp size, rounded to the nearest pixel. At density 2.75 that is 550
            // by 138. chooseSize replaces it before the popup is shown.
            mPopup =
                ErrorPopup(v, (200 * density + 0.5f).toInt(), (50 * density + 0.5f).toInt())

            // Not focusable, so the field keeps focus and keyboard input while the popup is
            // visible.
            mPopup!!.isFocusable = false

            mPopup?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }

        val textView = mPopup!!.contentView as TextView

        // chooseSize measures mError directly, so sizing before the text is assigned still gives
        // the right size.
        chooseSize(mPopup, mError, textView)

        textView.text = mError

        mPopup?.showAsDropDown(this, getErrorX(), getErrorY())
        // showAsDropDown may place the popup above the field when there is no room below.
        // fixDirection picks the matching background from isAboveAnchor.
        mPopup!!.fixDirection(mPopup!!.isAboveAnchor)
    }

    /**
     * The error icon always takes the right slot. The other sides are restored from mDrawables, or
     * cleared if none were recorded.
     */
    private fun setErrorIcon(dr: Drawable?) {
        if (mDrawables != null) {
            setCompoundDrawables(
                mDrawables!!.mDrawableLeft, mDrawables!!.mDrawableTop, dr,
                mDrawables!!.mDrawableBottom
            )
        } else {
            setCompoundDrawables(null, null, dr, null)
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        if (focused) {
            if (mError != null) {
                showError()
            }
        } else {
            if (mError != null) {
                hideError()
            }
        }
    }

    /**
     * Aligns the popup's right edge with the field's inner right edge, minus half the icon width,
     * then shifts it right by 25 dp. For width 600, popup 300, paddingRight 20, icon 48 and
     * density 2, the result is 600-300-20-24+50 = 306.
     */
    private fun getErrorX(): Int {
        val density = resources.displayMetrics.density

        val dr = mDrawables
        return width - mPopup!!.width - paddingRight - (if (dr == null) 0 else dr.mDrawableSizeRight) / 2 + (25 * density + 0.5f).toInt()
    }

    /**
     * The y offset counts from the field's bottom edge. It finds the bottom of the vertically
     * centred right icon and subtracts the view height, then 2 more pixels. For height 120,
     * compound paddings 20 and 20, and icon height 48, fullHeight is 32/2+48 = 64, and the result
     * is 20+64-120-2 = -38.
     */
    private fun getErrorY(): Int {
        val vspace = bottom - top - compoundPaddingBottom - compoundPaddingTop

        val dr = mDrawables

        val fullHeight =
            (vspace - (if (dr == null) 0 else dr.mDrawableHeightRight)) / 2 + if (dr == null) 0 else dr.mDrawableHeightRight

        return getCompoundPaddingTop() + fullHeight - height - 2
    }

    private fun chooseSize(
        pop: PopupWindow?,
        text: CharSequence?,
        tv: TextView
    ) {
        val wid = tv.paddingLeft + tv.paddingRight
        val ht = tv.paddingTop + tv.paddingBottom
        val idealWid = width - wid
        val l = StaticLayout(
            text, tv.paint,
            if (idealWid < 0) 200 else idealWid, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true
        )
        var max = 0f
        var i = 0
        val cnt = l.lineCount

        while (i < cnt) {
            max = max.coerceAtLeast(l.getLineWidth(i++))
        }

        pop?.width = wid + ceil(max.toDouble()).toInt()
        pop?.height = ht + l.height
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val result = super.setFrame(l, t, r, b)

        // Runs on every frame change, resizing and moving an existing popup so it follows the
        // field after layout.
        if (!hasFallen && mPopup != null) {
            val tv = mPopup!!.contentView as TextView
            chooseSize(mPopup, mError, tv)
            mPopup!!.update(this, getErrorX(), getErrorY(), mPopup!!.width, mPopup!!.height)
        }

        return result
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        // The platform view is updated first. The mirror is skipped once hasFallen is set.
        super.setCompoundDrawables(left, top, right, bottom)

        if (hasFallen) {
            return
        }

        var dr = this.mDrawables

        if (left != null || top != null || right != null || bottom != null) {
            if (dr == null) {
                this.mDrawables = Drawables()
                dr = mDrawables!!
            }
            // A replaced drawable loses its callback, so it no longer invalidates this view.
            if (dr.mDrawableLeft !== left && dr.mDrawableLeft != null) {
                dr.mDrawableLeft!!.callback = null
            }
            dr.mDrawableLeft = left

            if (dr.mDrawableTop !== top && dr.mDrawableTop != null) {
                dr.mDrawableTop!!.callback = null
            }
            dr.mDrawableTop = top

            if (dr.mDrawableRight !== right && dr.mDrawableRight != null) {
                dr.mDrawableRight!!.callback = null
            }
            dr.mDrawableRight = right

            if (dr.mDrawableBottom !== bottom && dr.mDrawableBottom != null) {
                dr.mDrawableBottom!!.callback = null
            }
            dr.mDrawableBottom = bottom

            val compoundRect = dr.mCompoundRect
            val state = this.drawableState

            // Each new drawable gets the view's current drawable state and this view as its
            // callback. Its size is taken from its existing bounds, which is why setError sets the
            // icon's bounds first.
            if (left != null) {
                left.setState(state)
                left.copyBounds(compoundRect)
                left.callback = this
                dr.mDrawableSizeLeft = compoundRect.width()
                dr.mDrawableHeightLeft = compoundRect.height()
            } else {
                dr.mDrawableHeightLeft = 0
                dr.mDrawableSizeLeft = dr.mDrawableHeightLeft
            }

            if (right != null) {
                right.setState(state)
                right.copyBounds(compoundRect)
                right.callback = this
                dr.mDrawableSizeRight = compoundRect.width()
                dr.mDrawableHeightRight = compoundRect.height()
            } else {
                dr.mDrawableHeightRight = 0
                dr.mDrawableSizeRight = dr.mDrawableHeightRight
            }

            if (top != null) {
                top.setState(state)
                top.copyBounds(compoundRect)
                top.callback = this
                dr.mDrawableSizeTop = compoundRect.height()
                dr.mDrawableWidthTop = compoundRect.width()
            } else {
                dr.mDrawableWidthTop = 0
                dr.mDrawableSizeTop = dr.mDrawableWidthTop
            }

            if (bottom != null) {
                bottom.setState(state)
                bottom.copyBounds(compoundRect)
                bottom.callback = this
                dr.mDrawableSizeBottom = compoundRect.height()
                dr.mDrawableWidthBottom = compoundRect.width()
            } else {
                dr.mDrawableWidthBottom = 0
                dr.mDrawableSizeBottom = dr.mDrawableWidthBottom
            }
        } else if (dr != null) {
            val compound = 0

            if (dr.mDrawablePadding == compound) {
                mDrawables = null
            } else {
                if (dr.mDrawableLeft != null) {
                    dr.mDrawableLeft!!.callback = null
                }
                dr.mDrawableLeft = null
                if (dr.mDrawableTop != null) {
                    dr.mDrawableTop!!.callback = null
                }
                dr.mDrawableTop = null
                if (dr.mDrawableRight != null) {
                    dr.mDrawableRight!!.callback = null
                }
                dr.mDrawableRight = null
                if (dr.mDrawableBottom != null) {
                    dr.mDrawableBottom!!.callback = null
                }
                dr.mDrawableBottom = null
                dr.mDrawableHeightLeft = 0
                dr.mDrawableSizeLeft = dr.mDrawableHeightLeft

                dr.mDrawableHeightRight = 0
                dr.mDrawableSizeRight = dr.mDrawableHeightRight

                dr.mDrawableWidthTop = 0
                dr.mDrawableSizeTop = dr.mDrawableWidthTop

                dr.mDrawableWidthBottom = 0
                dr.mDrawableSizeBottom = dr.mDrawableWidthBottom
            }
        }
    }

    /**
     * A popup that swaps its background between the below and above styles to match its side of
     * the anchor.
     */
    private inner class ErrorPopup(
        private val v: TextView,
        width: Int,
        height: Int
    ) : PopupWindow(v, width, height) {
        /**
         * The direction last applied, so update changes the background only when the popup flips.
         */
        private var mAbove = false

        fun fixDirection(above: Boolean) {
            mAbove = above

            if (above) {
                v.setBackground(mErrorBackgroundAbove)
            } else {
                v.setBackground(mErrorBackground)
            }
        }

        /**
         * When the popup is moved through this overload, a change in isAboveAnchor reapplies the
         * matching background.
         */
        override fun update(x: Int, y: Int, w: Int, h: Int, force: Boolean) {
            super.update(x, y, w, h, force)

            val above = isAboveAnchor
            if (above != mAbove) {
                fixDirection(above)
            }
        }
    }
}
