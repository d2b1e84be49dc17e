/*
 * Maps an Integer color to a FontHighlightSpan and reads a span's background color back as that
 * Integer.
 */
package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.FontHighlightSpan;

public class HighlightColorEffect<T, J> extends CharacterEffect<FontHighlightSpan, Integer> {

	public HighlightColorEffect(Class<FontHighlightSpan> spanClass, Class<Integer> paramClass) {
		super(spanClass, paramClass);
	}

	@Override
	public FontHighlightSpan createNewSpan(Integer color) {
		// The Integer is unboxed here, so a null color throws NullPointerException.
		return new FontHighlightSpan(color.intValue());
	}

	@Override
	public void delete(CustomEditText editor, int start, int end) {}

	@Override
	public Integer getSpanParameter(FontHighlightSpan span) {
		return Integer.valueOf(span.getBackgroundColor());
	}

}
