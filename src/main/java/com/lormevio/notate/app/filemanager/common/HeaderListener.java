/*
 * Callback for the add-new action in a section header.
 */
package com.lormevio.notate.app.filemanager.common;

import android.view.View;

public interface HeaderListener {
    void onAddNewClick(View iv);
}
