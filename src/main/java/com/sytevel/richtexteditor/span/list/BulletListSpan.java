/*
 * A bullet list paragraph span that takes its margin and mark handling from AbstractListSpan and
 * overrides drawLeadingMargin with an empty body.
 */
package com.sytevel.richtexteditor.span.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

public class BulletListSpan extends AbstractListSpan {
    private static final float BULLET_RADIUS_RATIO = 4.0f;

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout l) {
    }
}
