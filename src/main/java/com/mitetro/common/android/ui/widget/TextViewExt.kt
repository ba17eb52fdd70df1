/*
 * Extension functions that use LinkifyCompat to turn phone numbers, web URLs and email addresses
 * in a TextView's text into links, plus a link-tap hook for AutoLinkTextView that runs the
 * matching span's own click and then a caller callback.
 */
package com.mitetro.common.android.ui.widget

import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.util.Patterns
import android.widget.TextView
import androidx.core.text.util.LinkifyCompat
import com.sendbird.uikit.widgets.AutoLinkTextView
import java.util.regex.Pattern

/**
 * Matches 0, 61 or +61, then one of 2, 3, 4, 7 or 8, then eight digits that may be split by single
 * spaces or hyphens, for example "0412 345 678".
 */
private const val AU_PHONE_NUMBER_PATTERN = "^(?:\\+?61|0)[2-478](?:[ -]?[0-9]){8}\$"

fun TextView.makePhoneNumberClickable() {
	LinkifyCompat.addLinks(
		this,
		AU_PHONE_NUMBER_PATTERN.toPattern(Pattern.MULTILINE),
		"tel://",
		null,
		Linkify.sPhoneNumberMatchFilter,
		null
	)
}

fun TextView.makeWebUrlClickable() {
	LinkifyCompat.addLinks(
		this,
		Patterns.WEB_URL,
		"https://",
		arrayOf("http://", "https://", "rtsp://"),
		Linkify.sUrlMatchFilter,
		null
	)
}

fun TextView.makeEmailClickable() {
	LinkifyCompat.addLinks(
		this,
		Patterns.EMAIL_ADDRESS,
		"mailto:",
		null,
		null,
		null
	)
}

fun AutoLinkTextView.onLinkClicked(listener: (String) -> Unit) {
	this.setOnLinkClickListener { view, link ->
		val position = view.text.indexOf(link, 0, true)
		(text as? SpannableString)?.getSpans(position, position + link.length, ClickableSpan::class.java)
			?.let {
				if (it.isNotEmpty()) it[0].onClick(view)
			}
		listener.invoke(link)
		true
	}
}
