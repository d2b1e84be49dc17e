/*
 * Wraps a ColorPickerView in a popup. Item clicks pass position and id to chooseItem, and show
 * highlights the opening control before centering the popup over the anchor.
 */
package com.lormevio.notate.popup;

import android.view.View;
import android.widget.AdapterView;

import com.lormevio.notate.view.ColorPickerView;

public abstract class ColorPickerPopup extends BasePopup {

    public ColorPickerPopup(ColorPickerView contentView, int width, int height) {
        super(contentView, width, height);
        // With half the width as indent, the popup's center lines up with the anchor's center X.
        indent = width/2;
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseItem(view, position, id);
            }
        });

    }

    public void show(View attachToView) {
        setCurrentViewChoosen();
        show(attachToView, indent);
    }
}
