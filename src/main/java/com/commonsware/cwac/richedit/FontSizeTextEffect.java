/*
 * Character effect for an absolute font size: the Integer value becomes a FontSizeSpan, and
 * getSize reads it back when spans are split. delete does nothing.
 */
package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.FontSizeSpan;

public class FontSizeTextEffect extends CharacterEffect<FontSizeSpan, Integer> {

	public FontSizeTextEffect(Class<FontSizeSpan> clazz, Class<Integer> paramClazz) {
		super(clazz, paramClazz);
	}

	@Override
	public FontSizeSpan createNewSpan(Integer param) {
		return new FontSizeSpan(param, true);
	}

	@Override
	public Integer getSpanParameter(FontSizeSpan span) {
		return span.getSize();
	}

    @Override
    public void delete(CustomEditText editor, int start, int end) {

    }

    @Override
    protected Selection getSelection(CustomEditText editText) {
        // The base word widening and invisible-symbol shift run first, and getSelectionForListMark
        // then adjusts their result.
        return getSelectionForListMark(editText, super.getSelection(editText));
    }

}
