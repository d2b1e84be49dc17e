/*
 * Word-style effect that always creates a plain ItalicSpan, ignores its parameter, and reads back
 * null because italics carry no value.
 */
package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.ItalicSpan;

public class ItalicEffect<T, J> extends WordStyleEffect<ItalicSpan, Object> {

	public ItalicEffect(Class<ItalicSpan> spanClass, Class<Object> paramClass) {
		super(spanClass, paramClass);
	}

	@Override
	public ItalicSpan createNewSpan(Object param) {
		return new ItalicSpan();
	}

	@Override
	public void delete(CustomEditText editor, int start, int end) {}

	@Override
	public Object getSpanParameter(ItalicSpan span) {
		return null;
	}
	
}
