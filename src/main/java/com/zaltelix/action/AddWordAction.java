/*
 * Captures text already in the document so that use writes it back over a range, with character
 * spans and cloned paragraph spans to restore on it.
 */
package com.zaltelix.action;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;

public class AddWordAction extends AbstractSymbolAction {


    /**
     * mSize comes from lastSelectionStart: the length use will overwrite, not the captured word's
     * length.
     */
    public AddWordAction(Spanned editable, int start, int size, int lastSelectionStart) {
        mWord = editable.subSequence(start, start + size).toString();
        mStart = start;
        mStyles = initStyles(editable, start, start + size);
        mListStyles = initLeadingMarginSpans(editable, start, start + size, true);
        mSize = lastSelectionStart;
    }


    /**
     * Inverse of a DeleteSymbolsAction: takes the text now in that action's range and overwrites
     * the word that action inserts.
     */
    public AddWordAction(DeleteSymbolsAction action, Spanned editable) {
        mWord = new SpannableStringBuilder(editable).subSequence(action.getStart(), action.getStart() + action.getSize()).toString();
        mStart = action.getStart();
        mStyles = initStyles(editable, action.getStart(), action.getStart() + action.getSize());
        mListStyles = initLeadingMarginSpans(editable, action.getStart(), action.getStart() + action.getSize(), true);
        mSize = action.getWord().length();
    }


    @Override
    public int getSelectionStart() {
        //for muiti-line text selection shift to one line
        if (mWord.length() == 2 && mWord.equals("\n" + CustomEditText.INVISIBLE_SYMBOL)){
            return mStart + mWord.length();
        }
        return mStart;
    }

    public int getStringSize(){
        return  mWord.length();
    }



}
