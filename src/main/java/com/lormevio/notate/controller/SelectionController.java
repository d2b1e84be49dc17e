package com.lormevio.notate.controller;

import android.widget.EditText;

/**
 * Stores the selection of an EditText and sets it back, within the current text length.
 */
public class SelectionController implements SelectionSaver {
    private final EditText mEditText;
    private int mStart = -1;
    private int mEnd = -1;

    public SelectionController(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void storeSelection() {
        mStart = mEditText.getSelectionStart();
        mEnd = mEditText.getSelectionEnd();
    }

    /**
     * Does nothing until a selection has been stored.
     */
    @Override
    public void restoreSelection() {
        if (mStart < 0 || mEnd < 0) {
            return;
        }
        int length = mEditText.length();
        mEditText.setSelection(Math.min(mStart, length), Math.min(mEnd, length));
    }
}
