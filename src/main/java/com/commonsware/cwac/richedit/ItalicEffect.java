package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.ItalicSpan;

/**
 * Italic takes no parameter: createNewSpan ignores its argument and getSpanParameter always
 * returns null.
 */
public class ItalicEffect<T, J> extends WordStyleEffect<ItalicSpan, Object> {

	public ItalicEffect(Class<ItalicSpan> cls, Class<Object> cls1) {
		super(cls, cls1);
	}

	@Override
	public ItalicSpan createNewSpan(Object paramT) {
		return new ItalicSpan();
	}

	@Override
	public void delete(CustomEditText paramCustomEditText, int paramInt1, int paramInt2) {}

	@Override
	public Object getSpanParameter(ItalicSpan paramU) {
		return null;
	}
	
}
