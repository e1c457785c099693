/*
 * A text span that draws and measures its text with a given Typeface object instead of looking up
 * a font family by name.
 */
package com.lanvarel.aradlibrary.Classes;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface a_Typeface;

    public CustomTypefaceSpan(String a_Family, Typeface a_Typeface) {
        // The family string only reaches the parent TypefaceSpan. The two overrides below ignore
        // it.
        super(a_Family);
        this.a_Typeface = a_Typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Drawing and measuring set the same typeface, so the measured text width matches the
        // drawn glyphs.
        ds.setTypeface(a_Typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(a_Typeface);
    }

}
