package com.lormevio.notate.app.filemanager.common;

import android.view.View;

/**
 * Click listener holding the position last set through setPosition (0 before that).
 */
public abstract class PositionClickListener implements View.OnClickListener {
    int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        onPositionClick(v, position);
    }

    public abstract void onPositionClick(View view, int position);
}
