/*
 * Generic click callback given the clicked item, its position and its view.
 */
package com.calvirel.ui.common;

import android.view.View;

public interface IOnItemClick<Model> {
    void onClick(Model mModel, int pos,View v);
}
