package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.FontHighlightSpan;

/**
 * Character effect whose span parameter is the highlight background colour as a boxed int.
 */
public class HighlightColorEffect<T, J> extends CharacterEffect<FontHighlightSpan, Integer> {

	public HighlightColorEffect(Class<FontHighlightSpan> cls, Class<Integer> cls2) {
		super(cls, cls2);
	}

	@Override
	public FontHighlightSpan createNewSpan(Integer paramT) {
		// The colour is unboxed, so a null parameter throws NullPointerException.
		return new FontHighlightSpan(paramT.intValue());
	}

	@Override
	public void delete(CustomEditText paramCustomEditText, int paramInt1, int paramInt2) {}

	@Override
	public Integer getSpanParameter(FontHighlightSpan span) {
		return Integer.valueOf(span.getBackgroundColor());
	}

}
