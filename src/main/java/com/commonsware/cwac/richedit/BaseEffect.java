/*
 * Shared base for editor effects. It holds an optional back-stack listener that each use… method
 * notifies only when one is set, and a helper that widens a selection over a list's invisible
 * symbols.
 */
package com.commonsware.cwac.richedit;

import android.text.TextUtils;

import com.sytevel.richtexteditor.IBackStackStyleListener;
import com.sytevel.richtexteditor.editor.CustomEditText;

public abstract class BaseEffect<T> extends Effect<T> {

    /**
     * May stay null; every notifier checks for it first.
     */
    private IBackStackStyleListener mBackStackStyleListener;

    /**
     * if the selection starts right after two invisible list symbols, moves the start before them
     */
    protected Selection getSelectionForListMark(CustomEditText editText, Selection selection) {
        CharSequence text = editText.getText();
        int strPos = TextUtils.indexOf(text, '\n', selection.start);
        boolean openEndEdge = strPos == -1 && selection.end == text.length();
        // Widening is tried when the selection reaches the end of text with no newline after
        // start, or when a newline lies between start and one past end.
        boolean onTwoLines = selection.start <= strPos && strPos <= selection.end + 1;

        // start > 1 keeps both look-behind indexes non-negative; for example, start 5 with
        // invisible symbols at 3 and 4 becomes 3.
        if ((openEndEdge || onTwoLines) && selection.start > 1) {
            char symbolInStart = text.charAt(selection.start - 1);
            char symbolAfterStart = text.charAt(selection.start - 2);
            if (symbolInStart == CustomEditText.INVISIBLE_SYMBOL
                    && symbolAfterStart == CustomEditText.INVISIBLE_SYMBOL) {
                selection.start -= 2;
            }
        }
        return selection;
    }

    public void setBackStackStyleListener(IBackStackStyleListener listener) {
        mBackStackStyleListener = listener;
    }

    protected void useApplySpanListener(int start, int end) {
        if (mBackStackStyleListener != null) {
            mBackStackStyleListener.changeStyleEvent(start, end);
        }
    }

    public void useApplyListSpanListener(int selStart, int selEnd) {
        if (mBackStackStyleListener != null) {
            // The list-span notifiers pass a start and a length, while changeStyleEvent and
            // startListGroup get start and end.
            mBackStackStyleListener.applyListSpan(selStart, selEnd - selStart);
        }
    }

    public void useApplyGroupListSpan(int start, int end) {
        if (mBackStackStyleListener != null) {
            mBackStackStyleListener.startListGroup(start, end);
        }
    }

    public void useNewSelectionListSpanListener(int selStart, int selEnd) {
        if (mBackStackStyleListener != null) {
            mBackStackStyleListener.newSelectionListSpan(selStart, selEnd - selStart);
        }
    }

    @Override
    public void clearData() {
        //override in subclasses
    }
}
