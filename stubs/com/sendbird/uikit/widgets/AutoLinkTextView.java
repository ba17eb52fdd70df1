/*
 * Stand-in for the Sendbird UIKit v2 (not served): a TextView whose links go to a listener first; the link's own
 * action runs only when the listener doesn't take the click.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoLinkTextView extends AppCompatTextView {
    public interface OnLinkClickListener {
        /** The link's text as shown; true when the click is taken. */
        boolean onLinkClick(TextView view, String link);
    }

    private OnLinkClickListener onLinkClickListener;

    public AutoLinkTextView(@NonNull Context context) {
        super(context);
    }

    public AutoLinkTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        onLinkClickListener = listener;
        setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                Layout layout = widget.getLayout();
                if (event.getAction() == MotionEvent.ACTION_UP && onLinkClickListener != null && layout != null) {
                    int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                    int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                    int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                    ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                    if (spans.length > 0) {
                        String link = buffer.subSequence(buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0])).toString();
                        if (onLinkClickListener.onLinkClick(widget, link)) return true;
                    }
                }
                return super.onTouchEvent(widget, buffer, event);
            }
        });
    }
}
