/*
 * Forwards all three TextWatcher callbacks unchanged to the wrapped watcher, so a subclass can
 * override one callback and call super to keep the wrapped behaviour.
 */
package com.lormevio.notate.backstack;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherDecorator implements TextWatcher {

    private final TextWatcher mTextWatcher;

    public TextWatcherDecorator(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        mTextWatcher.beforeTextChanged(charSequence, start, count, after);
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        mTextWatcher.onTextChanged(charSequence, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        mTextWatcher.afterTextChanged(editable);
    }

}
