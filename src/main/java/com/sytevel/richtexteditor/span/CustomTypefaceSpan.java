package com.sytevel.richtexteditor.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Font face set by the editor. It keeps the family name the user picked and draws with the given
 * typeface, keeping the bold and italic already applied to the paint.
 */
public class CustomTypefaceSpan extends TypefaceSpan implements CustomSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public Typeface getTypeface() {
        return mTypeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (mTypeface == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
        Typeface typeface = Typeface.create(mTypeface, oldStyle);
        // Styles the typeface can't give are faked, as StyleSpan does.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
