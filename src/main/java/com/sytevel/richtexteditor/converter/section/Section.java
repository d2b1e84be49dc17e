package com.sytevel.richtexteditor.converter.section;

/**
 * A run of a paragraph, start inclusive and end exclusive, that is written as one piece of HTML.
 */
public abstract class Section {
    private final int mStart;
    private final int mEnd;

    public Section(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }
}
