/*
 * Passes the editor's text-change callbacks to BackStackHelper and sorts each edit into a
 * deletion, a replacement, one typed character, a multi-character insertion or an attachment
 * action. beforeTextChanged records deletions and replacements while the old text is still there.
 * onTextChanged records insertions once the new text is known. mStartAddSomething and countIgnore
 * pair the two callbacks: each beforeTextChanged that arrives before the matching onTextChanged is
 * counted, and that many later onTextChanged calls are skipped. setEditText and setBackStackHelper
 * must both be called before the text changes.
 */
package com.lormevio.notate.backstack;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.lormevio.notate.view.MyCustomEditText;

import timber.log.Timber;

public class BackStackTextWatcher implements TextWatcher {
    /**
     * isItSwipe compares an underline span's flags for equality with this value.
     */
    private static final int SWIPE_FLAG = 289;
    private MyCustomEditText mEditText;
    private BackStackHelper mBackStackHelper;
    /**
     * Regex character class for a single character: newline, digits, space and ASCII punctuation.
     * A match closes the current typed run in BackStackHelper.inputOneSymbol.
     */
    public static final String PUNCTUATION_SYMBOLS = "[/\n/0-9/\\[\\] !\"#$%&'()*+,./:;<=>?@\\\\^_`{|}~-]";
    /**
     * While true, attachment spans in removed text are not reported to the editor's handler.
     */
    private boolean mIsDragging;
    private boolean mStartAddSomething = false;
    private int countIgnore = 0;

    public void setBackStackHelper(BackStackHelper backStackHelper) {
        mBackStackHelper = backStackHelper;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Timber.d("MyCustomEditText test beforeTextChanged");
        if (mStartAddSomething) {
            countIgnore++;
            return;
        } else {
            mStartAddSomething = true;
        }

        if (!mBackStackHelper.isNoneEditorAction()
                && mBackStackHelper.getEditorAction() != CustomEditText.ACTION_FOR_BACK_STACK.ACTION_DELETE_IMAGE) {
            if (mBackStackHelper.getEditorAction() == CustomEditText.ACTION_FOR_BACK_STACK.ACTION_ADD_ATTACHMENT) {
                if (after > 0 && count > 0) mBackStackHelper.replaceImage(charSequence, start, count, after);
            }
        } else {
            Timber.d("MyCustomEditText textwatcher start = " + start + " after = " + after + " count = " + count);
            if (after == 0) {
                onDeleteAttachmentSpans((Spannable) charSequence, start, count);
                mBackStackHelper.deleteSymbols(charSequence, start, count, after);
            } else if (after > 0 && count > 0) {
                Timber.d("MyCustomEditText textwatcher afterChangeSymbolsPack = " + isItSwipe(start, count));
                onDeleteAttachmentSpans((Spannable) charSequence, start, count);
                mBackStackHelper.afterChangeSymbolsPack(charSequence, start, count, after);
                mBackStackHelper.needUpdateLastBackStackItem();
            }
        }
    }

    private void onDeleteAttachmentSpans(Spannable spannable, int start, int count) {
        Timber.d("stops workable spans");
        if (!mIsDragging) {
            // The range start..start+count is in the old text, that is, the characters about to be
            // removed.
            AttachmentSpan[] spans = spannable.getSpans(start, start + count, AttachmentSpan.class);
            if (spans != null) {
                CustomEditText.OnImageStateChangedHandler handler = mEditText.getOnAttachmentStateChangedHandler();
                for (AttachmentSpan span : spans) {
                    handler.onDeleteAttachmentSpan(span);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Timber.d("MyCustomEditText test onTextChanged");
        // Skips one call for each nested beforeTextChanged counted. Only a counted-through call
        // clears mStartAddSomething.
        if (countIgnore != 0){
            countIgnore--;
            return;
        }

        mBackStackHelper.updateLastItem(start, count);
        deleteExtraAlignSpan(start, before, count);
        continueStoppedSpan(start, count);

        mStartAddSomething = false;

        if (mBackStackHelper.isNoneEditorAction()) {
            Timber.d("MyCustomEditText textwatcher start = " + start + " before = " + before + " count = " + count);
            // Example: inserting "hello" at 4 gives before 0 and count 5 and goes through
            // inputViaSwipeData. Edits with before > 0 were already recorded in beforeTextChanged.
            if (before == 0 && count > 1) {
                mBackStackHelper.inputViaSwipeData(start, count);
                // Runs after inputViaSwipeData, so the SWIPE type it sets affects the next
                // multi-character insertion, not this one.
                checkIsItSwipeText(start, count);
            } else if (before == 0 && count == 1) {
                inputOneSymbol(s, start, before, count);
            }

        } else if (mBackStackHelper.getEditorAction() == CustomEditText.ACTION_FOR_BACK_STACK.ACTION_ADD_ATTACHMENT
                && before == 0) {
            mBackStackHelper.savePaste(start, count);
        } else if (mBackStackHelper.getEditorAction() != CustomEditText.ACTION_FOR_BACK_STACK.ACTION_RESIZE_IMAGE) {
            mBackStackHelper.dropActionImageState();
        }
    }

    private void deleteExtraAlignSpan(int start, int before, int count) {
        // Runs only for pure deletions, where count is 0.
        if(count == 0){
            mEditText.removeExtraAlignSpans(start, count);
        }
    }

    private void inputOneSymbol(CharSequence s, int start, int before, int count) {
        checkSpannedInPosition(start);
        mBackStackHelper.inputOneSymbol(s, start, before, count);
    }

    private void checkIsItSwipeText(int start, int count) {
        if (isItSwipe(start, count)) {
            mBackStackHelper.setInputType(BackStackHelper.INPUT_TYPE.SWIPE);
        } else {
            mBackStackHelper.setInputType(BackStackHelper.INPUT_TYPE.NONE);
        }
    }

    /**
     * True if any underline span overlapping the inserted range has exactly SWIPE_FLAG as its
     * flags.
     */
    private boolean isItSwipe(int start, int count) {
        Spanned spanned = mEditText.getSpannedText();

        UnderlineSpan spans[] = spanned.getSpans(start, start + count, UnderlineSpan.class);
        for (int i = 0; i < spans.length; i++) {
            int flag = spanned.getSpanFlags(spans[i]);
            if (flag == SWIPE_FLAG) {
                return true;
            }
        }

        return false;
    }

    private void continueStoppedSpan(int start, int count) {
        if(count == 0){
            mEditText.continueSpansWhichWasStoped(start);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    public void setEditText(MyCustomEditText myCustomEditText) {
        mEditText = myCustomEditText;
    }


    public void checkSpannedInPosition(int start) {
        mEditText.checkSpans(start);
    }


    public void stopDrag() {
        mIsDragging = false;
    }

    public void startDrag() {
        mIsDragging = true;
    }


}
