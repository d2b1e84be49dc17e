/*
 * Bold word style: each span is a new BoldSpan with no parameter, and delete does nothing.
 */
package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.BoldSpan;

public class BoldEffect<T, J> extends WordStyleEffect<BoldSpan, Object> {

    public BoldEffect(Class<BoldSpan> type, Class<Object> param) {
        super(type, param);
    }

    @Override
    public BoldSpan createNewSpan(Object param) {
        return new BoldSpan();
    }

    @Override
    public void delete(CustomEditText editText, int start, int end) {

    }

    /**
     * Bold carries no value, so null is the stored parameter for paste.
     */
    @Override
    public Object getSpanParameter(BoldSpan span) {
        return null;
    }
}
