/*
 * Draws and measures a run of text with a fixed typeface, text size and color, and both paint
 * callbacks share one routine so that measuring matches drawing.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that modifies the painted typeface of TextViews.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    private final int color;
    private final int textSize;

    public CustomTypefaceSpan(Typeface typeface, int textSize, int color) {
        this.typeface = typeface;
        this.color = color;
        this.textSize = textSize;

    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyStyle(drawState);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint);
    }

    private void applyStyle(Paint paint) {

        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
        // Styles the old typeface had but the new one lacks are simulated: old BOLD_ITALIC (3)
        // with a plain new typeface (0) gives 3 & ~0 = 3, so fake bold and a skew are both
        // applied.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(color);
    }
}
