package com.zaltelix;

/**
 * A span with the range and flags it had in a text, kept to restore it later. Two containers are
 * equal when they hold the same span over the same range.
 */
public class SpanContainer {
    private final int mStart;
    private final int mEnd;
    private final Object mStyle;
    private final int mFlag;

    public SpanContainer(int start, int end, Object style) {
        this(start, end, style, 0);
    }

    public SpanContainer(int start, int end, Object style, int flag) {
        mStart = start;
        mEnd = end;
        mStyle = style;
        mFlag = flag;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public Object getStyle() {
        return mStyle;
    }

    public int getFlag() {
        return mFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpanContainer)) {
            return false;
        }
        SpanContainer other = (SpanContainer) o;
        return mStart == other.mStart && mEnd == other.mEnd && mStyle == other.mStyle;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * mStart + mEnd) + System.identityHashCode(mStyle);
    }
}
