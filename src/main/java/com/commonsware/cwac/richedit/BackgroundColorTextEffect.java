/*
 * Applies a FontColorSpan built from an integer color and reads that color back as the span's
 * parameter. The selection first goes through getSelectionForListMark, so a range that starts
 * right after a list's two invisible symbols also covers them.
 */
package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.FontColorSpan;

public class BackgroundColorTextEffect extends CharacterEffect<FontColorSpan, Integer> {
    public BackgroundColorTextEffect(Class<FontColorSpan> tClass, Class<Integer> jClass) {
        super(tClass, jClass);
    }

    @Override
    public FontColorSpan createNewSpan(Integer param) {
        return new FontColorSpan(param);
    }

    @Override
    public Integer getSpanParameter(FontColorSpan span) {
        return span.getForegroundColor();
    }

    @Override
    protected Selection getSelection(CustomEditText editText) {
        return getSelectionForListMark(editText, super.getSelection(editText));
    }

    @Override
    public void delete(CustomEditText editText, int start, int end) {

    }
}
