/*
 * Section of a text range that holds the URL span covering it; the span is fixed at construction.
 */
package com.sytevel.richtexteditor.converter.section;

import com.sytevel.richtexteditor.span.CustomUrlSpan;

public class LinkSection extends Section {
    private CustomUrlSpan mCustomUrlSpan;

    public LinkSection(int start, int end, CustomUrlSpan customUrlSpan) {
        super(start, end);
        mCustomUrlSpan = customUrlSpan;
    }

    public CustomUrlSpan getCustomUrlSpan() {
        return mCustomUrlSpan;
    }
}
