package com.valvilor.src.ui.views.customfont;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.valvilor.src.controllers.FontsFactory;

/**
 * Span drawing its text with a font from assets/fonts (action-bar titles), through FontsFactory's
 * cache.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontFileName) {
        typeface = FontsFactory.getInstance().get(context, fontFileName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(typeface);
        // Smoother glyph positioning for custom fonts.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
