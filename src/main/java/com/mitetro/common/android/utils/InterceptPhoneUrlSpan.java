/*
 * Swaps tel: link spans in a TextView's text for spans that send clicks to a caller-supplied
 * listener instead of the default URLSpan action. The constructor is private, so applyToTextView
 * is the only way to create these spans. It changes the text only when getText() returns a
 * SpannableString, and leaves other text types untouched.
 */
package com.mitetro.common.android.utils;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Class that overrides {@link URLSpan} class to intercept tel: URLs
 */
@SuppressLint ("ParcelCreator")
public class InterceptPhoneUrlSpan extends URLSpan {
	private static final String PREFIX_TEL = "tel:";

	private final PhoneUrlClickListener myPhoneUrlClickListener;

	public interface PhoneUrlClickListener {
		void onPhoneUrlClick(String url);
	}

	public static void applyToTextView(final TextView textView, PhoneUrlClickListener listener) {
		CharSequence text = textView.getText();
		if (text instanceof SpannableString) {
			SpannableString spannableString = (SpannableString) text;
			URLSpan[] urls = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

			for (URLSpan span : urls) {
				// The match is case-sensitive, so a URL such as TEL:123 keeps its original span.
				if (span.getURL().startsWith(PREFIX_TEL)) {
					// Start and end are read before removeSpan, because a removed span no longer
					// has a position in the text.
					int start = spannableString.getSpanStart(span);
					int end = spannableString.getSpanEnd(span);
					spannableString.removeSpan(span);

					spannableString.setSpan(
							new InterceptPhoneUrlSpan(span.getURL(), listener), start,
							end, 0);
				}
			}
		}
	}

	private InterceptPhoneUrlSpan(String url, PhoneUrlClickListener listener) {
		super(url);
		myPhoneUrlClickListener = listener;
	}

	@Override
	public void onClick(View widget) {
		// The listener gets the full URL with its prefix, e.g. tel:123, not just the number.
		myPhoneUrlClickListener.onPhoneUrlClick(getURL());
	}

}
