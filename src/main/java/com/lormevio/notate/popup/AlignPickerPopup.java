/*
 * Builds a drop-down with four alignment buttons and reports the tapped one to the subclass's
 * chooseItem as a fixed code: 0 left, 1 center, 2 right, 3 justify. setChooseAligne paints the
 * buttons whose codes appear in a given array, and show highlights the opening control before
 * dropping down under the anchor.
 */
package com.lormevio.notate.popup;

import android.graphics.Color;
import android.view.View;

import com.lormevio.notate.R;

public abstract class AlignPickerPopup extends BasePopup {

    private View mControlAlignLeft;
    private View mControlAlignRight;
    private View mControlAlignCenter;
    private View mControlAlignJustify;

    public AlignPickerPopup(View contentView,int height) {
        // The popup is three anchor-heights wide and one tall, e.g. a height of 48 gives a 144 x
        // 48 window.
        super(contentView, height*3, height);
        initButton(contentView);
    }

    private void initButton(View contentView) {

        mControlAlignLeft = contentView.findViewById(R.id.btn_align_left);
        mControlAlignLeft.setOnClickListener(new ChooseAlign(0));

        mControlAlignRight = contentView.findViewById(R.id.btn_align_right);
        // Right is code 2 and center is 1, even though center is wired after it. setChooseAligne
        // and chooseItem rely on this same mapping.
        mControlAlignRight.setOnClickListener(new ChooseAlign(2));

        mControlAlignCenter = contentView.findViewById(R.id.btn_align_center);
        mControlAlignCenter.setOnClickListener(new ChooseAlign(1));

        mControlAlignJustify = contentView.findViewById(R.id.btn_align_justify);
        mControlAlignJustify.setOnClickListener(new ChooseAlign(3));

    }

    public void show(View attachToView) {
        setCurrentViewChoosen();
        showAsDropDown(attachToView);
    }

    /**
     * Values outside 0–3 are ignored and duplicates just repaint. Nothing clears an earlier
     * highlight, so each call can only add highlighted buttons on this instance.
     */
    public void setChooseAligne(int[] aligneInfo) {
        for (int info: aligneInfo
             ) {
            switch (info) {
                case 0:
                    mControlAlignLeft.setBackgroundColor(Color.parseColor(CHOOSE_COLOR));
                    break;
                case 1:
                    mControlAlignCenter.setBackgroundColor(Color.parseColor(CHOOSE_COLOR));
                    break;
                case 2:
                    mControlAlignRight.setBackgroundColor(Color.parseColor(CHOOSE_COLOR));
                    break;
                case 3:
                    mControlAlignJustify.setBackgroundColor(Color.parseColor(CHOOSE_COLOR));
                    break;
            }
        }
    }
    class ChooseAlign implements  View.OnClickListener {
        int align;
        public ChooseAlign(int align) {
            this.align = align;
        }
        @Override
        public void onClick(View v) {
            // The alignment code is passed as the position, and the id is always 0.
            chooseItem(v, align, 0);
        }

    }
}
