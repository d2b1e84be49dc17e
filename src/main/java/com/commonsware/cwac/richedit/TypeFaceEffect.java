/*
 * Character effect that styles text with a CustomTypefaceSpan chosen by a family string. The
 * string builds the span through TypefaceUtil and is read back from the span as the effect's
 * parameter.
 */
package com.commonsware.cwac.richedit;

import android.graphics.Typeface;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.CustomTypefaceSpan;
import com.sytevel.richtexteditor.util.TypefaceUtil;

public class TypeFaceEffect<T, J> extends CharacterEffect<CustomTypefaceSpan, String> {

    public TypeFaceEffect(Class<CustomTypefaceSpan> spanClass,
                          Class<String> paramClass) {
        super(spanClass, paramClass);
    }



    @Override
    public CustomTypefaceSpan createNewSpan(String param) {
        Typeface typeFace = TypefaceUtil.getTypeFace(param);

        return(new CustomTypefaceSpan(param,typeFace));
    }

    /**
     * Returns the family the span was built with, matching the string that createNewSpan takes.
     */
    @Override
    public String getSpanParameter(CustomTypefaceSpan span) {
        return span.getFamily();
    }


    @Override
    public void delete(CustomEditText e, int start, int end) {

    }
}
