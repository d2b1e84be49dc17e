/*
 * Click listener that remembers the position and item last set and passes them, with the clicked
 * view, to onPositionClick.
 */
package com.lormevio.notate.app.filemanager.common;

import android.view.View;

abstract public class ItemClickListener<T> implements View.OnClickListener {
    T data;
    int position;

    /**
     * Call before any click, because until then data is null and position is 0.
     */
    public void setPosition(int position, T data) {
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        onPositionClick(v, data, position);
    }

    public abstract void onPositionClick(View v, T data, int position);
}
