/*
 * Builds the message composer: a text field, a send button, an overflow button and a row of extra
 * buttons, all inflated from one layout by init, which every constructor calls. User actions go to
 * one optional MessageCentreClick listener, and every handler checks it for null, so nothing is
 * reported before one is set. Extra buttons are created once per id and cached in a map, so
 * clearExtras only detaches them and a later addExtra with the same id reattaches the cached view
 * with its new text and icon. The send button is enabled only while the trimmed text is non-empty.
 */
package com.mitetro.common.android.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.R;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The bottom part of the message centre.
 */

public class MessageCentreSender extends LinearLayout
{
	private EditText myTxbText;
	private TextView mySendBtn;
	private ImageButton myOverflowBtn;
	private LinearLayout myVgExtras;
	private MessageCentreSender.MessageCentreClick myExtraClickListener;
	/**
	 * Cache of extra buttons keyed by caller id; entries are kept when clearExtras empties the
	 * row, so hasExtra stays true afterwards.
	 */
	private Map<Integer, View> myExtraButtons;

	public MessageCentreClick getExtraClickListener()
	{
		return myExtraClickListener;
	}

	public void setSenderClickListener(MessageCentreSender.MessageCentreClick myExtraClickListener)
	{
		this.myExtraClickListener = myExtraClickListener;
	}

	/**
	 * Reports whether a button was ever created for this id, not whether it is currently shown in
	 * the row.
	 */
	public boolean hasExtra(int id)
	{
		return myExtraButtons.containsKey(id);
	}
	public void addExtra(int id, int icon, String text)
	{
		View btn = myExtraButtons.get(id);
		LayoutInflater inflater;

		// first instantiate
		if (btn == null)
		{
			inflater = LayoutInflater.from(getContext());
			// Inflating against the extras row without attaching gives the view LinearLayout
			// layout params, which the weight code below casts and edits.
			btn = inflater.inflate(R.layout.message_center_btnextra, myVgExtras, false);
			// The id is stored as the tag so the click handler can report it and the row can be
			// searched for it with findViewWithTag.
			btn.setTag(id);
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The enter and exit calls wrap the handler in try/finally, so the exit runs
					// even if the listener throws.
					Callback.onClick_ENTER(v);
					try
					{
						if (myExtraClickListener != null)
							myExtraClickListener.onExtraClick((Integer) v.getTag());
					}
					finally
					{
						Callback.onClick_EXIT();
					}
				}
			});
			myExtraButtons.put(id, btn);
		}

		// add to the extras view if it's not already there
		if (myVgExtras.findViewWithTag(btn.getTag())==null) {
			//tell the linear layout that all buttons share the container width equally
			LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
			// Zero width with weight 1 splits the row equally: three extras in a 300 px row get
			// 100 px each, before margins.
			btnLayoutParams.width = 0;
			btnLayoutParams.weight = 1.0f;

			btn.setLayoutParams(btnLayoutParams);

			myVgExtras.addView(btn);
		}

		// set text
		TextView txbBtn = (TextView) btn.findViewById(R.id.msgSender_btn);
		txbBtn.setText(text);
		txbBtn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

		//remove extra padding if no text.
		if (TextUtils.isEmpty(text))
			txbBtn.setCompoundDrawablePadding(0);
	}

	public void clearExtras()
	{
		myVgExtras.removeAllViews();
	}

	/**
	 * The id is kept in the button's tag and handed to onMoreButtonClick when the button is
	 * tapped.
	 */
	public void setVisibilityOfOverflowButton(int id, int visibility)
	{
		myOverflowBtn.setTag(id);
		myOverflowBtn.setVisibility(visibility);
	}

	public void clearText()
	{
		myTxbText.setText("");
	}

	public void openSoftKeyboard()
	{

		// Focus goes to the field first, so the keyboard request below targets it.
		myTxbText.requestFocus();
		// showSoftInput shows the keyboard for the text field and leaves it shown if it already is.
		// It refuses while the field's window has no focus yet; the keyboard is then toggled open.
		final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);		if (!inputManager.showSoftInput(myTxbText, InputMethodManager.SHOW_FORCED)) inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public void setPrefill(String text)
	{
		myTxbText.setText(text);
	}

	/**
	 * Callbacks to the single listener set with setSenderClickListener; extras report the id given
	 * to addExtra, and the overflow button reports the id given to setVisibilityOfOverflowButton.
	 */
	public interface MessageCentreClick
	{
		void onMoreButtonClick(int id);
		void onExtraClick(int id);
		void onSendClick(CharSequence text);
		// receives the length of the trimmed message text
		void onMessageTextChanged(int textLength);
	}

	public MessageCentreSender(Context context)
	{
		super(context);
		init(context);
	}

	public MessageCentreSender(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context);
	}

	public MessageCentreSender(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MessageCentreSender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}


	private void init(Context context)
	{
		myExtraButtons = new HashMap<>();

		setOrientation(VERTICAL);
		// init content
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching the layout to this view makes its children descendants of it, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.message_centre_sender, this, true);


		myTxbText = (EditText) findViewById(R.id.mcsender_txbText);

		myOverflowBtn = (ImageButton) findViewById(R.id.mcsender_overflowBtn);
		myOverflowBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Callback.onClick_ENTER(v);
				try
				{
					if (myExtraClickListener != null)
						myExtraClickListener.onMoreButtonClick((Integer) myOverflowBtn.getTag());
				}
				finally
				{
					Callback.onClick_EXIT();
				}
			}
		});

		myVgExtras = (LinearLayout) findViewById(R.id.mcsender_vgExtras);

		mySendBtn = (TextView) findViewById(R.id.mcsender_btnSend);
		mySendBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Callback.onClick_ENTER(v);
				try
				{
					// Passes the field's Editable itself, so its contents change if the field is
					// later edited or cleared.
					if (myExtraClickListener != null)
						myExtraClickListener.onSendClick(myTxbText.getText());
				}
				finally
				{
					Callback.onClick_EXIT();
				}
			}
		});

		myTxbText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Runs on every edit, including setPrefill and clearText. After trimming, "  hi "
				// counts as 2 and enables send, while text of only spaces counts as 0 and disables
				// it.
				String text = myTxbText.getText().toString();
				// enable the send button if text is entered
				if (text.trim().length() > 0)
				{
					mySendBtn.setEnabled(true);
				}
				else
				{
					mySendBtn.setEnabled(false);
				}

				if (myExtraClickListener != null)
					myExtraClickListener.onMessageTextChanged(text.trim().length());
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		// track that the user will use the "Send a message" field.

		myTxbText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Sends the tracking event each time the field gains focus; the event builder
				// comes from the application context, which must be a HipApplication for the cast
				// to succeed.
				if (hasFocus)
					EventBuilderExtensionsKt.trackPressField(
							((HipApplication) getContext().getApplicationContext()).getAppServicesComponent()
                                    .getEventBuilder(),
                                     EventCategoryImpl.MESSAGES,
									EventActionImpl.SEND_MESSAGE,
									"Text",
									new PlatformFeatureContext().addValues(
                                            EventPlatformContext.MESSAGE_CENTRE.toString(),
                                            EventPlatformContext.CONVERSATION.toString()
                                    )
							);
			}
		});


		// initial state
		mySendBtn.setEnabled(false);
	}
}
