/*
 * A settings row view that shows a title, an optional description and an on/off switch. Each
 * constructor inflates the row layout into this view through init and fills the texts from the XML
 * Title_description attributes. Callers can later replace the texts by resource id and drive the
 * switch through the listener and checked setters. The child views are looked up lazily, so they
 * must not be touched before init has inflated the layout.
 */
package com.mitetro.tradie.android.ui.preferencecentre

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton

import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R

class NotificationItem : ConstraintLayout {

    private val myTxbTitle by lazy { findViewById<FontableTextView>(R.id.lsvItemNotification_lblTitle)!! }
    private val myTxbDesc by lazy { findViewById<FontableTextView>(R.id.lsvItemNotification_lblDesc)!! }
    private val mySwtPreferenceState by lazy { findViewById<SwitchCompat>(R.id.lsvItemNotification_swtState)!! }

    private fun init(context: Context, attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.lsv_item_notification_prefs, this, true)

        // The styleable is read by index: index 1 supplies the title and index 0 supplies the
        // description.
        context.obtainStyledAttributes(attrs, com.mitetro.common.android.R.styleable.Title_description).let {
            val title = it.getString(1)
            val desc = it.getString(0)

            myTxbTitle.text = title
            myTxbDesc.text = desc

            // A missing description attribute hides its view, while a missing title only leaves
            // the text empty.
            if (desc == null) myTxbDesc.visibility = View.GONE

            // The TypedArray goes back to the pool here and must not be read after this point.
            it.recycle()
        }
    }

    fun setTitle(@StringRes titleId: Int) {
        myTxbTitle.setText(titleId)
    }

    @SuppressLint("ResourceType")
    fun setDesc(@StringRes descId: Int) {
        myTxbDesc.setText(descId)
        // Visibility follows the id: a positive id shows the description, and any other value
        // hides it.
        myTxbDesc.visibility = if (descId > 0) View.VISIBLE else View.GONE
    }

    fun setStateChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        mySwtPreferenceState.setOnCheckedChangeListener(listener)
    }

    /**
     * Setting the checked state in code calls any listener already registered through
     * setStateChangeListener whenever the state actually changes.
     */
    fun setStateChecked(isChecked: Boolean) {
        mySwtPreferenceState.isChecked = isChecked
    }

    /**
     * Uses fontableTextViewStyle as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, R.attr.fontableTextViewStyle)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.Fontable, defStyleAttr, 0).also {
            //initialize with R.styleable
            init(context, attrs)
        }.recycle()
    }

    /**
     * This form relies on the four-argument ConstraintLayout constructor, which exists only from
     * Lollipop onward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {

        context.obtainStyledAttributes(attrs, R.styleable.Fontable, defStyleAttr, defStyleRes).also {
            //initialize with R.styleable
            init(context, attrs)
        }.recycle()
    }
}
