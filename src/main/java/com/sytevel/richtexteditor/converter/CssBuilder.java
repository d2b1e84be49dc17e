/*
 * Accumulates style text across calls and parses it once into a CssDoc, or returns an empty one
 * when too little was collected.
 */
package com.sytevel.richtexteditor.converter;

import com.sytevel.richtexteditor.converter.parser.ParserOptions;

public class CssBuilder {

    private static final int MIN_LENGTH = 3;
    private StringBuilder mStringBuilder;

    public void appendStylesText(String styleText){
        if(mStringBuilder==null) mStringBuilder = new StringBuilder();
        mStringBuilder.append(styleText);
    }


    public CssDoc build(ParserOptions options){
        // Three characters or fewer, such as "p{}", are not parsed.
        if(mStringBuilder!=null && mStringBuilder.length()>MIN_LENGTH){
            return CssDoc.createFromText(mStringBuilder.toString(), options );
        }
        return new CssDoc();
    }
}
