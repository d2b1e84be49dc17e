package com.sytevel.richtexteditor.span;

import android.text.Layout;

/**
 * Paragraph alignment chosen in the editor. RIGHT is the opposite side, so it follows the text
 * direction like Layout.Alignment.ALIGN_OPPOSITE.
 */
public enum TextAlignment {
    LEFT(Layout.Alignment.ALIGN_NORMAL),
    CENTER(Layout.Alignment.ALIGN_CENTER),
    RIGHT(Layout.Alignment.ALIGN_OPPOSITE);

    private final Layout.Alignment mLayoutAlignment;

    TextAlignment(Layout.Alignment layoutAlignment) {
        mLayoutAlignment = layoutAlignment;
    }

    Layout.Alignment getLayoutAlignment() {
        return mLayoutAlignment;
    }

    /**
     * Any alignment other than centre and opposite gives LEFT.
     */
    static TextAlignment fromLayoutAlignment(Layout.Alignment alignment) {
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            return CENTER;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            return RIGHT;
        }
        return LEFT;
    }
}
