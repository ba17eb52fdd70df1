package com.mitetro.common.android.widgets;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the text it spans in the given typeface (TypefaceSpan only takes a family name).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface myTypeface;

    public CustomTypefaceSpan(Typeface typeface) {
        myTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint) {
        paint.setTypeface(myTypeface);
    }
}
