package com.sytevel.richtexteditor.span;

import android.text.style.URLSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Link of a note, with the title the link carried in the note's HTML.
 */
public class CustomUrlSpan extends URLSpan implements CustomSpan {

    private final String mTitle;

    public CustomUrlSpan(String url, String title) {
        super(url);
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
