/*
 * Records editor edits on a BackStack and replays undo and redo requests that arrive as local
 * broadcasts. Typed characters are not pushed one at a time. They build up in mInputString from
 * mStartInput until a punctuation symbol, a selection move, a delete, a style or list change, or
 * an undo flushes them as one word entry through saveWhatNotSave. mStackState and mActionState
 * record the kind of the last edit, so later callbacks know whether to flush the pending run or
 * extend the previous entry. setMyCustomEditText must be called before any edit callback, because
 * every entry reads the editor's spanned text.
 */
package com.lormevio.notate.backstack;

import android.content.Context;
import android.text.Spanned;
import android.view.DragEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltelix.group.IBackStackGroup;
import com.zaltelix.group.UseListGroup;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.view.MyCustomEditText;

import timber.log.Timber;

public class BackStackHelper implements IBackStackHelper {

    /**
     * SWIPE is set by the text watcher when inserted text carries a swipe-flagged underline span.
     * The next multi-character insertion then removes the last stack entry before saving its own.
     * Undo and redo reset the type to NONE.
     */
    public enum INPUT_TYPE {NONE, SWIPE}

    private INPUT_TYPE mInputType = INPUT_TYPE.NONE;

    /**
     * Holds the characters typed since mStartInput that are not yet saved. Only its length goes
     * into the word entry when the run is flushed.
     */
    private StringBuilder mInputString;

    private LocalBroadcastManager mBroadcastManager;

    private MyCustomEditText mMyCustomEditText;

    private BackStack mBackStack;
    private UndoRedoReceiver mEditorReceiver;


    /**
     * Because the lock is static, undo and redo on every helper instance serialize on the same
     * lock, which getSync exposes to callers.
     */
    private static final Object mSync = new Object();

    public Object getSync() {
        return mSync;
    }

    /**
     * Start offset of the pending typed run, or -1 when nothing is pending. Every flush path tests
     * this sentinel.
     */
    private int mStartInput = -1;

    /**
     * CONTINUE is set after a one-character replacement, so the next flushed run enlarges that
     * entry instead of adding a new one.
     */
    private enum ActionState {NONE, CONTINUE}

    private enum StackState {NONE, INPUT_TEXT, CHANGE_SELECTION, DELETE_TEXT, CHANGE_STYLE}

    /**
     * INPUT_TEXT means the latest edit was a typed or pasted insertion. The selection change that
     * follows it only clears the flag and does not flush.
     */
    private StackState mStackState;

    private ActionState mActionState;


    public BackStackHelper(Context context) {
        mBackStack = new BackStack(context);
        mInputString = new StringBuilder();
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mStackState = StackState.NONE;
        mActionState = ActionState.NONE;
        // Undo and redo arrive as broadcasts. Each one resets the input type first, so a later
        // multi-character insertion does not remove an entry because of an older swipe.
        mEditorReceiver = new UndoRedoReceiver() {
            @Override
            public void actionUndo() {
                mInputType = INPUT_TYPE.NONE;
                callUndo();
            }

            @Override
            public void actionRedo() {
                mInputType = INPUT_TYPE.NONE;
                callRedo();
            }
        };
    }

    public void setMyCustomEditText(MyCustomEditText myCustomEditText) {
        mMyCustomEditText = myCustomEditText;
    }

    /**
     * Pair this call with destroyReceiver, since the receiver drives undo and redo on the editor.
     */
    public void initReceiver() {
        mBroadcastManager.registerReceiver(mEditorReceiver, mEditorReceiver.createIntentFilter());
    }

    public void destroyReceiver() {
        mBroadcastManager.unregisterReceiver(mEditorReceiver);
    }

    public int getStartInput() {
        return mStartInput;
    }

    /**
     * The state is set first so that the selection change caused by the paste is absorbed by
     * onSelectionChanged.
     */
    public void savePaste(int start, int count) {
        mStackState = StackState.INPUT_TEXT;
        saveWordAndPunctuation(start, count);
    }

    /**
     * Lets the newest entry record again once onTextChanged reports the final start and count.
     * Nothing happens on an empty stack.
     */
    public void updateLastItem(int start, int count) {
        IBackStackGroup item = mBackStack.getLastBackStackObj();
        if (item == null) {
            return;
        }
        item.replaceDataAction(start, count);
    }

    /**
     * Unlike saveWordAndPunctuation, this neither clears the redo stack nor flushes the pending
     * run. The cached run is simply discarded.
     */
    public void saveT9(int start, int count) {
        mStackState = StackState.INPUT_TEXT;
        mBackStack.addWord(mMyCustomEditText.getSpannedText(), start, count, 0);
        mStartInput = -1;
        mInputString.delete(0, mInputString.length());
    }

    /**
     * Flushes the pending run only when it began somewhere else. Example: after typing "ab" at 10,
     * mStartInput is 10, and a comma at 12 first saves (10, 2) and then (12, 1). With nothing
     * pending, inputOneSymbol sets mStartInput to 12, so nothing extra is flushed.
     */
    public void saveWordAndPunctuation(int start, int count) {
        Timber.d("addWord saveWordAndPunctuation = " + mStartInput + " - " + start);
        mBackStack.clearRedoStack();
        if (mStartInput != start) {
            saveWhatNotSave();
        }
        mBackStack.addWord(mMyCustomEditText.getSpannedText(), start, count, 0);
        mStartInput = -1;
        mInputString.delete(0, mInputString.length());
    }

    /**
     * Only the first character of a run sets the start, so later characters keep the original
     * offset.
     */
    private void checkStartIndex(int start) {
        if (mStartInput == -1) {
            mStartInput = start;
        }
    }

    /**
     * During drag-and-drop the text is saved at once as a paste instead of being cached.
     */
    public void inputStringToCach(String value, int start) {
        if (mBackStack.isActiveDragNDropState()) {
            savePaste(start, value.length());
            return;
        }

        checkStartIndex(start);
        mInputString.append(value);
    }

    /**
     * Here before is used as an end offset in s, so it must be at least mStartInput. The delete
     * end goes past the length, which StringBuilder clamps, so the whole cache is replaced.
     */
    public void inputStringToCachInputViaT9(CharSequence s, int start, int before) {
        checkStartIndex(start);
        String tmp = s.subSequence(mStartInput, before).toString();
        mInputString.delete(0, before + mInputString.length());
        mInputString.append(tmp);
    }


    public void addResizeImageToBackStack(int start, int before, Object where) {
        mBackStack.addResizeImage(mMyCustomEditText.getSpannedText(), start, before, where);
    }

    /**
     * The pending run is flushed first, so the list change sits above it on the stack.
     */
    public void addChangeListToBackStack(int start, int end, boolean isDelete) {
        mBackStack.clearRedoStack();
        saveWhatNotSave();

        mBackStack.addListChange(mMyCustomEditText.getSpannedText(), start, end, isDelete);
    }

    /**
     * Applies only when the newest entry is a list group. Otherwise the selection is dropped.
     */
    public void addNewSelectionToChangeList(int start, int end) {
        if (mBackStack.getLastBackStackObj() instanceof UseListGroup) {
            ((UseListGroup) mBackStack.getLastBackStackObj()).setNewSelection(start, end);
        }
    }

    /**
     * Handles one inserted character. A non-empty selection saves the selected range as a word, a
     * punctuation match closes the run, and anything else is cached. Example: typing "hi" at 0
     * caches two characters, and a following space at 2 saves (0, 2) and then (2, 1).
     */
    @Override
    public void inputOneSymbol(CharSequence charSequence, int start, int before, int count) {
        mStackState = StackState.INPUT_TEXT;
        mBackStack.clearRedoStack();
        int selStart = mMyCustomEditText.getSelectionStart();
        int selEnd = mMyCustomEditText.getSelectionEnd();
        String tmpString = charSequence.subSequence(start, start + count).toString();

        int selectedWordCount = selEnd - selStart;
        if (selectedWordCount > 0) {
            Timber.d("MyCustomEditText was save word");
            saveWordAndPunctuation(selStart, selectedWordCount);
        } else if (tmpString.matches(BackStackTextWatcher.PUNCTUATION_SYMBOLS)) {
            Timber.d("MyCustomEditText was save");
            if (getStartInput() == -1) {
                mStartInput = start;
            }
            saveWordAndPunctuation(start, count);
        } else {
            inputStringToCach(tmpString, start);
            Timber.d("MyCustomEditText inputStr start = " + getStartInput());
        }

        // Runs after every branch, so each insertion marks the stack as used and asks it to send
        // its undo/redo enabled message.
        changeWasUsedToTrue();
    }

    /**
     * If the previous insertion was flagged as a swipe, its entry is removed first, so this
     * insertion replaces it on the stack.
     */
    public void inputViaSwipeData(int start, int count) {
        deleteLastFromStack();
        savePaste(start, count);
    }

    private void changeWasUsedToTrue() {
        mBackStack.setWasUsed(true);
        mBackStack.sendMsgIsEnabledUndoRedo(true, false);
    }

    /**
     * Flushing before recording the deletion keeps the typed text and its removal as separate
     * entries, in order.
     */
    @Override
    public void deleteSymbols(CharSequence charSequence, int start, int before, int count) {
        mBackStack.clearRedoStack();
        saveWhatNotSave();
        mStackState = StackState.DELETE_TEXT;
        Timber.d("MyCustomEditText was save delete symbol");
        mBackStack.deleteSymbol(mMyCustomEditText.getSpannedText(), start, before, 0);
    }

    /**
     * The pending run is flushed even when the range is empty. Only a non-empty range
     * tmpStart..selEnd is recorded, together with the editor's current selection.
     */
    @Override
    public void changeStyleEvent(int tmpStart, int selEnd) {
        Timber.d("MyCustomEditText was save what doesn't save from changeStyleEvent");
        mBackStack.clearRedoStack();
        saveWhatNotSave();
        if (selEnd - tmpStart > 0) {
            Timber.d("MyCustomEditText was save style");
            int selStart = mMyCustomEditText.getSelectionStart();
            int selfEnd = mMyCustomEditText.getSelectionEnd();
            mBackStack.changeStyle(mMyCustomEditText.getSpannedText(), tmpStart,
                    selEnd - tmpStart, selStart, selfEnd);
        }
    }

    public boolean isUndoEnabled() {
        return mBackStack.isUndoEnabled();
    }

    public boolean isRedoEnabled() {
        return mBackStack.isRedoEnabled();
    }

    /**
     * True when undo is possible or the stack reports changes it cannot restore.
     */
    public boolean isChangesExist() {
        return mBackStack.isUndoEnabled() || mBackStack.isUnrestorableChangesExist();
    }

    public boolean wasUsed() {
        return mBackStack.wasUsed();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // A cursor move ends the pending run, except the move caused by an insertion, which only
        // clears INPUT_TEXT.
        if (mStartInput != -1 && mStackState != StackState.INPUT_TEXT) {
            Timber.d("MyCustomEditText was save what doesn't save");
            saveWhatNotSave();
        } else if (mStackState == StackState.INPUT_TEXT) {
            Timber.d("MyCustomEditText test onSelectionChanged set NONE");
            mStackState = StackState.NONE;
        }
    }


    /**
     * Saves the pending run as a word entry from mStartInput with the cached length, after
     * clearing redo. Under CONTINUE the run enlarges the previous entry instead. With nothing
     * pending, it only resets the action state.
     */
    private void saveWhatNotSave() {
        if (mStartInput != -1) {
            if (mActionState == ActionState.CONTINUE) {
                saveContinueAction();
                return;
            }

            mBackStack.clearRedoStack();
            Timber.d("addWord saveWhatNotSave");
            mBackStack.addWord(mMyCustomEditText.getSpannedText(), mStartInput, mInputString.length(), 0);
            mStartInput = -1;
            mInputString.delete(0, mInputString.length());
        } else {
            mActionState = ActionState.NONE;
        }
    }

    /**
     * Assumes the stack has a newest entry. That entry grows by the cached length, and the run and
     * CONTINUE are cleared.
     */
    private void saveContinueAction() {
        mBackStack.getLastBackStackObj().updateSizeAction(mInputString.length());
        mStartInput = -1;
        mInputString.delete(0, mInputString.length());
        mActionState = ActionState.NONE;
    }

    @Override
    public void beforeChangeSymbolsPack(CharSequence s, int start, int before, int count) {

    }

    public void startListGroup(int selStart, int selEnd) {
        saveWhatNotSave();
        mBackStack.addListGroup(mMyCustomEditText.getSpannedText(), selStart, selEnd);
    }

    /**
     * The watcher passes the replaced length as before and the new length as count. Flushing
     * happens before CONTINUE is set; in the other order the old run would be merged into the
     * previous entry. A one-character replacement lets the following typed characters extend this
     * entry.
     */
    @Override
    public void afterChangeSymbolsPack(CharSequence charSequence, int start, int before, int count) {
        mBackStack.clearRedoStack();
        Timber.d("addWord afterChangeSymbolsPack " + start + " - " + before + " - " + count);
        saveWhatNotSave();
        if (count == 1) {
            mActionState = ActionState.CONTINUE;
        }
        mBackStack.addWord(mMyCustomEditText.getSpannedText(), start, count, before);
    }

    /**
     * Same recording as afterChangeSymbolsPack, but it never sets CONTINUE.
     */
    @Override
    public void replaceImage(CharSequence charSequence, int start, int before, int count) {
        mBackStack.clearRedoStack();
        Timber.d("addWord replaceImage " + start + " - " + before + " - " + count);
        saveWhatNotSave();
        mBackStack.addWord(mMyCustomEditText.getSpannedText(), start, count, before);
    }

    private void deleteLastFromStack() {
        if (mInputType == INPUT_TYPE.SWIPE) {
            mBackStack.deleteLastFromStack();
        }
    }

    private void callUndo() {
        // The pending run is flushed first so it can be undone as its own entry. Selection and pin
        // flag are read before undo runs, because undo changes the stack.
        synchronized (mSync) {
            saveWhatNotSave();
            mMyCustomEditText.ignoreTextWatcher();
            int[] undoSel = mBackStack.getUndoSelection();
            boolean tmpIsUndoShowPins = mBackStack.isUndoShowPins();
            reSetSpanned(mBackStack.undo(mMyCustomEditText.getSpannedText(), mMyCustomEditText));
            reSetSelection(undoSel, tmpIsUndoShowPins);
        }
    }

    private void callRedo() {
        // Unlike undo, redo does not flush the pending run first.
        synchronized (mSync) {
            mMyCustomEditText.ignoreTextWatcher();
            int[] redoSel = mBackStack.getRedoSelection();
            boolean tmpIsRedoShowPins = mBackStack.isRedoShowPins();
            reSetSpanned(mBackStack.redo(mMyCustomEditText.getSpannedText(), mMyCustomEditText));
            reSetSelection(redoSel, tmpIsRedoShowPins);
        }
    }

    public void reSetSpanned(Spanned spanned) {
        // A null result leaves the editor text unchanged.
        if (spanned == null) {
            return;
        }
        mMyCustomEditText.getSelectionStart();
        mMyCustomEditText.ignoreTextWatcher();
        mMyCustomEditText.setSpannedText(spanned);
    }

    /**
     * A -1 first value means no stored selection. Both ends are clamped to the text length; for
     * example, length 5 and stored {3, 9} becomes {3, 5}. Pins show only for a non-empty range
     * when the flag was set.
     */
    private void reSetSelection(int[] sel, boolean tmpIsUndoShowPins) {
        if (sel[0] == -1) {
            return;
        }

        int length = mMyCustomEditText.length();
        sel[0] = length < sel[0] ? length : sel[0];
        sel[1] = length >= sel[1] ? sel[1] : length;
        mMyCustomEditText.setSelection(sel[0], sel[1]);
        //set pins
        if (sel[0] != sel[1] && tmpIsUndoShowPins) {
            mMyCustomEditText.showPins();
        }
    }

    /**
     * Returns false for every event. Only DRAG_STARTED puts the back stack into drag mode, during
     * which inputStringToCach saves text at once.
     */
    public boolean onBeforeDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                mBackStack.useDragNDrop();
                break;
        }
        return false;
    }

    /**
     * Returns false for every event. Only DRAG_ENDED leaves drag mode.
     */
    public boolean onAfterDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_ENDED:
                mBackStack.stopDragNDrop();
                break;
        }
        return false;
    }

    /**
     * Does nothing when the stack is empty.
     */
    public void needUpdateLastBackStackItem() {
        IBackStackGroup group = mBackStack.getLastBackStackObj();
        if (group != null) {
            group.needUpdateUndo();
        }
    }


    @Override
    public void setDescriptionAudioAction(AudioSpan audioSpan) {
        mBackStack.addDescriptionAudioSymbol(audioSpan);
    }

    public void dropActionImageState() {
        mMyCustomEditText.dropImageState();
    }


    public boolean isNoneEditorAction() {
        return mMyCustomEditText.getImageAction() == CustomEditText.ACTION_FOR_BACK_STACK.ACTION_NONE;
    }

    public CustomEditText.ACTION_FOR_BACK_STACK getEditorAction() {
        return mMyCustomEditText.getImageAction();
    }

    public void setInputType(INPUT_TYPE type) {
        mInputType = type;
    }

    public boolean isNoneInputType() {
        return mInputType == INPUT_TYPE.NONE;
    }

    public boolean isSwipeInputType() {
        return mInputType == INPUT_TYPE.SWIPE;
    }

    public boolean isInputText() {
        return mStackState == StackState.INPUT_TEXT;
    }
}
