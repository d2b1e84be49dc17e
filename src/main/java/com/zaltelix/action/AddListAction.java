/*
 * Action that applies no change: use returns null rather than a Spanned, so callers must handle
 * null, and both selection getters return 0.
 */
package com.zaltelix.action;

import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;

public class AddListAction extends AbstractAction {

    private int mStart;
    private int mEnd;

    @Override
    public Spanned use(Spanned editable, CustomEditText customEditText) {
        return null;
    }

    @Override
    public int getSelectionStart() {
        return 0;
    }

    @Override
    public int getSelectionEnd() {
        return 0;
    }
}
