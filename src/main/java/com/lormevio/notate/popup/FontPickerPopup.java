/*
 * Font-name list popup: list clicks go to chooseItem, and show centers it over the anchor. Unlike
 * the color, alignment and font-size popups, its show does not highlight the opening control.
 */
package com.lormevio.notate.popup;

import android.view.View;
import android.widget.AdapterView;

import com.lormevio.notate.view.FontPickerView;

public abstract class FontPickerPopup extends BasePopup {

    public FontPickerPopup(FontPickerView contentView, int width, int height) {
        super(contentView, width, height);
        // Half the width, so show centers the popup on the anchor.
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
}
