package com.sytevel.richtexteditor.span.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;

import com.sytevel.richtexteditor.span.list.marker.OrderedMarkSpan;

/**
 * Class represents an ordered list: 1., 2., 3.....n.
 * Each integer number is flexible, which means it depends on previous items.
 * Each OrderedListSpan intstance should refer to the one and only OrderingGroup object
 * that holds the order of the list items.
 */
public class OrderedListSpan extends AbstractListSpan<OrderedMarkSpan> {
    private static final String NUMBER_TEMPLATE = "%d. ";
    private OrderingGroup mGroup;

    /**
     * Only swaps the reference. The span is not added to or removed from either group's list.
     */
    public void setOrderingGroup(OrderingGroup group) {
        mGroup = group;
    }

    public OrderingGroup getOrderingGroup() {
        return mGroup;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout l) {

    }

    private void checkForCustomAlignment(Spannable text, int start) {
        // A start at or past the end of the text changes nothing, including mCustomTextX.
        if (start < text.length()) {
            // Only spans covering the paragraph's first character count. With several
            // AlignmentSpans, the first one returned decides.
            AlignmentSpan[] alignmentSpans = text.getSpans(start, start + 1, AlignmentSpan.class);
            if (alignmentSpans != null && alignmentSpans.length > 0) {
                Layout.Alignment currentAlignment = alignmentSpans[0].getAlignment();

                ListAlignmentMarkerSpan[] startXSpans = text.getSpans(start, start + 1, ListAlignmentMarkerSpan.class);

                if (!currentAlignment.equals(Layout.Alignment.ALIGN_NORMAL)) {
                    /* Set X-position listener */
                    if (startXSpans == null || startXSpans.length == 0) {
                        // Inclusive at the start, so text typed before the first character still
                        // falls under the marker.
                        text.setSpan(new ListAlignmentMarkerSpan(this), start, start + 1,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    mCustomTextX = -1;
                    /* Remove X-position listeners for normal-aligned list */
                    if (startXSpans != null) {
                        for (ListAlignmentMarkerSpan startXSpan : startXSpans) {
                            text.removeSpan(startXSpan);
                        }
                    }
                }
            } else {
                // No alignment span is treated like normal alignment for the text position, but
                // existing markers are left in place.
                mCustomTextX = -1;
            }
        }
    }
}
