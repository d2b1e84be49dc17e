/*
 * Removes a range: mSize is the length use deletes at mStart, and mWord, the first
 * lastSelectionStart characters there, is what it inserts instead, with its spans captured. The
 * second constructor is the inverse of an AddWordAction, and updateData moves the range only after
 * needUpdateDate.
 */
package com.zaltelix.action;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;

import java.util.ArrayList;

public class DeleteSymbolsAction extends AbstractSymbolAction {


    public DeleteSymbolsAction(Spanned editable, int start, int size, int lastSelectionStart) {
        mSize = size;
        mStart = start;
        mWord = editable.subSequence(start, start + lastSelectionStart).toString();

        // A one-character deletion grows over each invisible symbol right after it, e.g. two of
        // them give mSize 3; the length check stops at the end of the text.
        if (mSize == 1 ){
            while (editable.length() != mStart + mSize
                    &&  editable.charAt(mStart + mSize) == CustomEditText.INVISIBLE_SYMBOL  ){
                mSize++;
            }
        }

        if (mWord.length() <= 0) {
            mStyles = new ArrayList<>();
            mListStyles = new ArrayList<>();
        } else {
            mStyles = initStyles(editable, start, start + mWord.length());
            mListStyles = initLeadingMarginSpans(editable, start, start + mWord.length(), true);
        }
    }


    public DeleteSymbolsAction(Spanned editable, AddWordAction action) {
        mStart = action.getStart();
        mSize = action.getStringSize();
        mWord = new SpannableStringBuilder(editable).
                subSequence(mStart, mStart + action.getSize()).toString();
        mStyles = initStyles(editable, mStart, mStart + mWord.length());
        mListStyles = initLeadingMarginSpans(editable, mStart, mStart+ mWord.length(), true);
    }


    @Override
    public void updateData(int start, int length){
        if (mIsNeedUpdate)
        {
            mIsNeedUpdate = false;
            mStart = start;
            mSize = length;
        }
    }



}
