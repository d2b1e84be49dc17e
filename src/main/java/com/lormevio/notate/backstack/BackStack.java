/*
 * Records editor changes as undo/redo entries in a list with a cursor, mCurrentIndex, marking the
 * last applied entry. Recording a new change discards every entry above the cursor, trims the
 * oldest entries, appends, and tells the receiver that undo is on and redo off. undo applies the
 * entry at the cursor and steps down; redo steps up and applies that entry, each broadcasting the
 * enabled flags only when they change. A drag-and-drop session merges all changes recorded between
 * useDragNDrop and stopDragNDrop into one group entry.
 */
package com.lormevio.notate.backstack;

import android.content.Context;
import android.text.Spanned;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltelix.group.AddWordGroup;
import com.zaltelix.group.AudioSpanDescriptionGroup;
import com.zaltelix.group.ChangeStyleGroup;
import com.zaltelix.group.DeleteSymbolsGroup;
import com.zaltelix.group.GroupBackStackGroup;
import com.zaltelix.group.IBackStackGroup;
import com.zaltelix.group.ImageResizeGroup;
import com.zaltelix.group.UseListGroup;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.receiver.StateChangeReceiver;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BackStack {
    protected LocalBroadcastManager mBroadcastManager;
    /**
     * Index of the last applied entry; -1 means nothing to undo, and entries above it are the redo
     * branch.
     */
    private int mCurrentIndex;
    private List<IBackStackGroup> mBackStack;
    private DragNDropState mDragNDropState;
    /**
     * When set, the next recorded change is dropped and the flag is cleared.
     */
    private boolean mIsListGroup;
    private final Context mContext;
    /**
     * Set by every recording attempt, including dropped ones; only setWasUsed clears it.
     */
    private boolean mWasUsed;
    private static final int SIZE_BACK_STACK = 15;
    /**
     * Set once old entries have been trimmed and never reset in this class.
     */
    private boolean mIsUnrestorableChangesExist;


    /**
     * Add all data to this stack for Undo/Redo processing
     */
    public BackStack(Context context) {
        mContext = context;
        mCurrentIndex = -1;
        mBackStack = new ArrayList<>();
        mDragNDropState = DragNDropState.NONE;
    }

    public void useDragNDrop() {
        // The next recorded change opens a new group entry; later changes join it until
        // stopDragNDrop.
        mDragNDropState = DragNDropState.DRAG_N_DROP_START;
    }

    public void stopDragNDrop() {
        mDragNDropState = DragNDropState.NONE;
    }

    public void addListGroup(Spanned text, int start, int end) {
        // The list change is recorded first and the flag set afterwards, so it is the following
        // change that gets discarded.
        addListChange(text, start, end, true);
        mIsListGroup = true;
    }

    public void addListChange(Spanned text, int start, int end, boolean isListGroup) {
        Timber.d("MyCustomEditText save back addListChange");
        UseListGroup backStackObj = new UseListGroup();
        backStackObj.saveSpan(text, null, start, end, 0, isListGroup);
        addToBackStack(backStackObj);
    }

    public void addWord(Spanned text, int start, int end, int numberEnter) {
        Timber.d("MyCustomEditText save back addword");
        AddWordGroup backStackObj = new AddWordGroup();
        backStackObj.saveSpan(text, null, start, end, numberEnter, true);
        addToBackStack(backStackObj);
    }

    public void deleteSymbol(Spanned text, int start, int end, int numberEnter) {
        Timber.d("MyCustomEditText save back delete");
        DeleteSymbolsGroup backStackObj = new DeleteSymbolsGroup();
        backStackObj.saveSpan(text, null, start, end, numberEnter, true);
        addToBackStack(backStackObj);
    }

    public void addDescriptionAudioSymbol(AudioSpan audioSpan) {
        AudioSpanDescriptionGroup backStackObj = new AudioSpanDescriptionGroup();
        backStackObj.saveSpan(null, audioSpan, 0, 0, 0, true);
        addToBackStack(backStackObj);
    }


    private void updateListGroupInBackStack(IBackStackGroup undo) {
        IBackStackGroup backStackObj = getLastBackStackObj();
        if (backStackObj instanceof GroupBackStackGroup) {
            ((GroupBackStackGroup) backStackObj).addUndo(undo);
        }
    }

    public void addResizeImage(Spanned spannable, int start, int end, Object span) {
        Timber.d("MyCustomEditText save back resize");
        ImageResizeGroup backStackObj = new ImageResizeGroup();
        backStackObj.saveSpan(spannable, span, start, end, 0, true);
        addToBackStack(backStackObj);
    }

    public void changeStyle(Spanned spannable, int start, int end, int span, int numberEnter) {
        Timber.d("MyCustomEditText save back change style");
        ChangeStyleGroup backStackObj = new ChangeStyleGroup(span, numberEnter);
        backStackObj.saveSpan(spannable, null, start, end, 0, true);
        addToBackStack(backStackObj);
    }

    private void addToBackStack(IBackStackGroup backStackObj) {
        mWasUsed = true;
        // Consumes the flag for exactly one call, whatever the drag-and-drop state.
        if (mIsListGroup) {
            mIsListGroup = false;
            return;
        }
        if (mDragNDropState == DragNDropState.NONE) {
            addNewItemToBackStack(backStackObj);
        } else if (mDragNDropState == DragNDropState.DRAG_N_DROP_START) {
            mDragNDropState = DragNDropState.DRAG_N_DROP_WORK;
            GroupBackStackGroup obj = new GroupBackStackGroup();
            obj.addUndo(backStackObj);
            addNewItemToBackStack(obj);
        } else if (mDragNDropState == DragNDropState.DRAG_N_DROP_WORK) {
            // Joins the last entry in the list; if that is not a group, the change is lost.
            IBackStackGroup lastGroup = getLastBackStackObj();
            if (lastGroup instanceof GroupBackStackGroup) {
                ((GroupBackStackGroup) lastGroup).addUndo(backStackObj);
            }
        }
    }


    private void addNewItemToBackStack(IBackStackGroup backStackObj) {
        // Trimming runs before the append, so the list can hold SIZE_BACK_STACK + 1 entries: at 15
        // entries nothing is trimmed and the add makes 16; the next add trims back to 15 first.
        clearExtraObjects();
        mBackStack.add(backStackObj);
        mCurrentIndex++;
        Timber.tag("add photo").d("action send");
        // The redo tail was just discarded, so undo is enabled and redo disabled.
        sendMsgIsEnabledUndoRedo(true, false);
    }

    public void sendMsgIsEnabledUndoRedo(boolean isUndo, boolean isRedo) {
        StateChangeReceiver.changeEnableUndoRedo(
                mContext,
                isUndo,
                isRedo
        );
    }


    private void clearExtraObjects() {
        // Drops the redo branch from the top down; e.g. size 5, index 2 removes positions 4 and 3.
        if (mCurrentIndex + 1 != mBackStack.size()) {
            for (int i = mBackStack.size() - 1; i > mCurrentIndex; i--) {
                mBackStack.remove(i);
            }
        }
        if (mBackStack.size() > SIZE_BACK_STACK) {
            // Each removal from the front shifts every entry down one, so the cursor is
            // decremented to stay on the same entry.
            while (mBackStack.size() > SIZE_BACK_STACK) {
                mCurrentIndex--;
                mBackStack.remove(0);
                mIsUnrestorableChangesExist = true;
            }
        }
    }


    public int[] getUndoSelection() {
        // Stays {0, 0} when there is no entry to undo.
        int[] undoSelection = new int[2];
        if (mCurrentIndex > -1 && mCurrentIndex < mBackStack.size()) {
            IBackStackGroup IBackStackGroup = mBackStack.get(mCurrentIndex);
            undoSelection[0] = IBackStackGroup.getSelectionStartAfterUndo();
            undoSelection[1] = IBackStackGroup.getSelectionEndAfterUndo();
        }
        return undoSelection;
    }


    public int[] getRedoSelection() {
        // Stays {0, 0} when there is no entry to redo.
        int[] redoSelection = new int[2];
        if (mCurrentIndex + 1 < mBackStack.size()) {
            IBackStackGroup IBackStackGroup = mBackStack.get(mCurrentIndex + 1);
            redoSelection[0] = IBackStackGroup.getSelectionStartAfterRedo();
            redoSelection[1] = IBackStackGroup.getSelectionEndAfterRedo();
        }
        return redoSelection;
    }

    public boolean isRedoShowPins() {
        // Defaults to true when there is no entry to redo.
        boolean redoShowPins = true;
        if (mCurrentIndex + 1 < mBackStack.size()) {
            redoShowPins = mBackStack.get(mCurrentIndex + 1).isShowPinsRedo();
        }
        return redoShowPins;
    }

    public boolean isUndoShowPins() {
        // Defaults to true when there is no entry to undo.
        boolean undoShowPins = true;
        if (mCurrentIndex > -1 && mCurrentIndex < mBackStack.size()) {
            undoShowPins = mBackStack.get(mCurrentIndex).isShowPinsUndo();
        }
        return undoShowPins;
    }

    public Spanned undo(Spanned text, CustomEditText edit) {
        // Returns the Spanned from the entry's undo, or null when there is nothing to undo.
        Spanned spanStyle = null;
        if (mCurrentIndex > -1 && mCurrentIndex < mBackStack.size()) {
            Timber.d("backstack size = " + mBackStack.size());
            spanStyle = mBackStack.get(mCurrentIndex).undo(text, edit);
            mCurrentIndex--;
            // Broadcasts only on transitions: reaching -1 disables undo; index + 2 == size means
            // the top entry was just undone, e.g. size 3, index 2 to 1, so redo becomes available.
            if (mCurrentIndex == -1) {
                sendMsgIsEnabledUndoRedo(false, true);
            } else if (mCurrentIndex + 2 == mBackStack.size()) {
                sendMsgIsEnabledUndoRedo(true, true);
            }
        }
        return spanStyle;
    }


    public Spanned redo(Spanned text, CustomEditText edit) {
        Spanned spanText = null;
        // The cursor moves first, so the entry just above the last applied one is replayed.
        if (mCurrentIndex + 1 < mBackStack.size()) {
            mCurrentIndex++;
            spanText = mBackStack.get(mCurrentIndex).redo(text, edit);
            // At the top, redo turns off; reaching index 0 from -1 means undo has just become
            // available again. With a single entry, index -1 to 0 hits the first branch.
            if (mCurrentIndex == mBackStack.size() - 1) {
                sendMsgIsEnabledUndoRedo(true, false);
            } else if (mCurrentIndex == 0) {
                sendMsgIsEnabledUndoRedo(true, true);
            }
        }
        return spanText;
    }

    public void clearRedoStack() {
        // Removes everything above the cursor, or all entries when it is -1; unlike recording, it
        // sends no broadcast.
        for (int i = mBackStack.size() - 1; i != mCurrentIndex; i--) {
            mBackStack.remove(i);
        }
    }

    public void deleteLastFromStack() {
        // Removes the entry at the cursor, not the list's last one; redo entries above it shift
        // down one, e.g. size 4, index 1 leaves size 3, index 0.
        if (mCurrentIndex >= 0 && mCurrentIndex < mBackStack.size()) {
            mBackStack.remove(mCurrentIndex);
            mCurrentIndex--;
        }
    }

    public boolean isActiveDragNDropState() {
        return mDragNDropState != DragNDropState.NONE;
    }

    private enum DragNDropState {
        /**
         * Drag n Drop click state
         * Values:<br>
         * - NONE - it not drag and drop click<br>
         * - DRAG_N_DROP_START - start of drag and drop click<br>
         * - DRAG_N_DROP_WORK - drag and drop click in progress
         */
        NONE,
        DRAG_N_DROP_START,
        DRAG_N_DROP_WORK,
    }

    public IBackStackGroup getLastBackStackObj() {
        // Returns null for an empty stack.
        if (mBackStack == null || mBackStack.size() == 0) return null;
        return mBackStack.get(mBackStack.size() - 1);
    }

    public void setWasUsed(boolean wasUsed) {
        mWasUsed = wasUsed;
    }

    public boolean isUndoEnabled() {
        // True while any applied entry remains to undo.
        return mCurrentIndex > -1;
    }

    public boolean isRedoEnabled() {
        // False at the top of the list, including an empty list, where -1 equals size - 1.
        return mCurrentIndex != mBackStack.size() - 1;
    }

    public boolean wasUsed() {
        return mWasUsed;
    }

    public boolean isUnrestorableChangesExist() {
        return mIsUnrestorableChangesExist;
    }
}
