/*
 * Word-style effect that marks text with a MyUnderlineSpan. The span takes no parameter, so the
 * create and read hooks carry nothing.
 */
package com.commonsware.cwac.richedit;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.MyUnderlineSpan;

public class UnderlineEffect<T, J> extends WordStyleEffect<MyUnderlineSpan, Object> {


    public UnderlineEffect(Class<MyUnderlineSpan> spanClass, Class<Object> paramClass) {
        super(spanClass, paramClass);
    }

    @Override
    public MyUnderlineSpan createNewSpan(Object param) {

        return(new MyUnderlineSpan());
    }

    @Override
    public void delete(CustomEditText e, int start, int end) {

    }

    /**
     * Underline has no setting to report, so null is returned.
     */
    @Override
    public Object getSpanParameter(MyUnderlineSpan span) {
        return null;
    }
}
