/*
 * Wraps another TextWatcher and, while the note is linked to its title, copies the first 25
 * characters of the editor text into the title view, with newlines turned into spaces. Focusing
 * the title unlinks it and tells StateChangeReceiver; in the shown code nothing links it again.
 * Losing focus moves the title cursor to the start.
 */
package com.lormevio.notate.backstack;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.lormevio.notate.receiver.StateChangeReceiver;

public class NameWatcher extends TextWatcherDecorator implements View.OnFocusChangeListener {

    private boolean mIsNoteToNameConnect;
    private CustomEditText mEditText;
    private TextView mNoteTitle;

    public NameWatcher(TextWatcher textWatcher, boolean mIsNoteToNameConnect,
                       CustomEditText editText, TextView noteTitle) {
        super(textWatcher);
        this.mIsNoteToNameConnect = mIsNoteToNameConnect;
        this.mEditText = editText;
        this.mNoteTitle = noteTitle;

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        // Edits starting at offset 25 or later cannot change the prefix, so they are skipped. A
        // 40-character note yields a 25-character title.
        if (mIsNoteToNameConnect && start < 25) {
            String str = mEditText.getStringText();
            String textString = str.substring(0, Math.min(str.length(), 25)).replace("\n", " ");
            mNoteTitle.setText(textString);
        }
    }

    @Override
    public void onFocusChange(View view, boolean has_focus) {
        if (has_focus) {
            mIsNoteToNameConnect = false;
            StateChangeReceiver.setStateEditingTitle(view.getContext(), false);
        } else {
            ((EditText)mNoteTitle).setSelection(0);
        }
    }
}
