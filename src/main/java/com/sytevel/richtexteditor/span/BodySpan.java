package com.sytevel.richtexteditor.span;

import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;

import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.span.type.UnremovableSpan;

import java.util.List;

/**
 * Carries the styles of the note's body element. It draws nothing; the editor tints its background
 * with the body's background colour.
 */
public class BodySpan extends CharacterStyle implements UnremovableSpan {

    private List<CssStyle> mStylesList;

    public void setStylesList(List<CssStyle> stylesList) {
        mStylesList = stylesList;
    }

    /**
     * The body's background colour, or -1 when it has none.
     */
    public int getBodyColor() {
        if (mStylesList != null) {
            for (CssStyle style : mStylesList) {
                CharacterStyle span = style.getAndroidCharacterSpan();
                if (span instanceof BackgroundColorSpan) {
                    return ((BackgroundColorSpan) span).getBackgroundColor();
                }
            }
        }
        return -1;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
    }
}
