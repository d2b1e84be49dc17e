/*
 * Deprecated GridView preset of two columns that stretch to fill the width, no horizontal spacing
 * and fixed padding, applied by each constructor through init.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

@Deprecated
public class TemplateView extends GridView {
    private static final int TEMPLATE_NUM_COLUMNS = 2;

    public TemplateView(Context context) {
        super(context);
        init();
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A cache color hint of 0 is transparent.
        setCacheColorHint(0);
        setNumColumns(TEMPLATE_NUM_COLUMNS);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Padding values are pixels, not density-independent units.
        setPadding(10, 20, 10, 10);
        setHorizontalSpacing(0);
    }
}
