/*
 * Binds a text message to a chat row. The bubble background and text colour follow the originator
 * and send status, and the body is rendered as HTML with phone links intercepted. update runs the
 * superclass binding, then the background, colour and text steps. Phone link clicks reach an
 * optional TextMessageInteration listener set by the owner.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.utils.InterceptPhoneUrlSpan;
import com.mitetro.common.android.utils.StringUtils;

public class TextViewHolder extends MessagesViewHolder implements InterceptPhoneUrlSpan.PhoneUrlClickListener {

  private TextMessageInteration myTextMessageInteration;

  TextView myLblText;

  /**
   * Private, so rows are made through getInstance, which inflates the text-message layout.
   */
  private TextViewHolder(final View itemView, String imageUrl) {
    super(itemView, imageUrl);
    myLblText = itemView.findViewById(R.id.messageItem_lblText);
  }

  public static TextViewHolder getInstance(ViewGroup parent,
      final String imageUrl) {
    View view = buildView(parent, R.layout.item_message_text);
    return new TextViewHolder(view, imageUrl);
  }

  @Override
  public void update(Message message) {
    super.update(message);

    updateBubbleStyle(message);
    updateTextStyle(message);
    updateListeners(message);
  }

  private void updateBubbleStyle(Message message) {
    int id = message.getOriginator().equals(Message.MessageOriginator.RECEIVED) ? R.drawable.msg_text_received_bg : R.drawable.msg_text_sent_bg;
    Drawable background = ContextCompat.getDrawable(getContext(), id);
    myContentGroup.setBackground(background);
  }

  private void updateTextStyle(Message message) {
    // Received text is black. Sent text is white when the send status is 1 and charcoal tint for
    // any other status, such as 0. Links use the same colour.
    int id = message.getOriginator().equals(Message.MessageOriginator.RECEIVED) ? android.R.color.black
        : (message.getSendStatus() == 1 ? android.R.color.white : R.color.hipages_charcoal_tint_20);

    int color = ContextCompat.getColor(getContext(), id);
    myLblText.setTextColor(color);
    myLblText.setLinkTextColor(color);
  }

  private void updateListeners(Message message) {

    if (myLblText != null) {
      // Newlines are encoded for HTML first, since Html.fromHtml treats raw newlines as
      // whitespace.
      String body = StringUtils.INSTANCE.encodeHtmlNewLine(message.getBody());

      // FROM_HTML_MODE_LEGACY needs API 24; older devices use the one-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        myLblText.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
      } else {
        myLblText.setText(Html.fromHtml(body));
      }

      InterceptPhoneUrlSpan.applyToTextView(myLblText, this);
    }
  }

  public void setTextMessageInteration(
      TextMessageInteration textMessageInteration) {
    myTextMessageInteration = textMessageInteration;
  }

  @Override
  public void onPhoneUrlClick(String number) {
    // With no listener set, phone link clicks are ignored.
    if (myTextMessageInteration != null) {
      myTextMessageInteration.onPhoneLinkClick(number);
    }
  }

  public interface TextMessageInteration {

    void onPhoneLinkClick(String number);
  }
}
