/*
 * Font-size list popup that replaces BasePopup's placement. It highlights the opening control and
 * subtracts editor_bottom_padding instead of adding editor_contents_padding. List clicks go to
 * chooseItem.
 */
package com.lormevio.notate.popup;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lormevio.notate.R;
import com.lormevio.notate.view.FontSizePickerView;

public abstract class FontSizePopup extends BasePopup {

    public FontSizePopup(FontSizePickerView contentView, int width, int height) {
        super(contentView, width, height);
        indent = width/2;
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseItem(view, position, id);
            }
        });
    }

    public void show(View attachToView) {
        show(attachToView, indent);
    }

    /**
     * y reduces to heightPixels - padding - anchor top. For example, with 1920 px, 20 px padding
     * and an anchor spanning 100–200, y = 1920 - 20 + 50 - 150 = 1800. The popup's bottom edge
     * then sits at 120, which is 20 px below the anchor's top edge.
     */
    public void show(View attachToView, int indent) {
        // The highlight is applied here, so both show overloads set it.
        setCurrentViewChoosen();
        Rect r = new Rect();
        attachToView.getGlobalVisibleRect(r);
        int bottomPadding = attachToView.getResources().getDimensionPixelOffset(R.dimen.editor_bottom_padding);
        DisplayMetrics metrics = attachToView.getResources().getDisplayMetrics();
        showAtLocation(attachToView, Gravity.BOTTOM | Gravity.LEFT, r.centerX()-indent, (metrics.heightPixels-bottomPadding+(r.bottom-r.top)/2) - (r.centerY()));
    }
}
