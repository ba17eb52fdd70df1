package com.mitetro.common.android.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * A piece of text drawn like the text of the given view (same font, size and colour), to be put
 * beside it as a compound drawable, e.g. a "$" before a price field.
 */
public class TextDrawable extends Drawable {

    private final String myText;
    private final Paint myPaint;

    public TextDrawable(TextView textView, String text) {
        myText = text;
        myPaint = new Paint(textView.getPaint());
        myPaint.setColor(textView.getCurrentTextColor());
        myPaint.setTextAlign(Paint.Align.LEFT);

        int width = (int) Math.ceil(myPaint.measureText(myText));
        int height = (int) Math.ceil(textView.getTextSize());
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics metrics = myPaint.getFontMetrics();
        float baseline = getBounds().centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(myText, getBounds().left, baseline, myPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        myPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        myPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
