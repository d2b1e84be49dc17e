package com.zaltelix.group;

import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;

/**
 * represent holder of single item in stack of BackStackManager it can be even group of IAction, depending on implementation
 */
public interface IBackStackGroup
{
    /**
     * Creates the redo action from aData. Implementations here do so only once.
     */
    public void initRedo(Spanned aData);

    public Spanned undo(Spanned aData, CustomEditText aEditText);

    public Spanned redo(Spanned aData, CustomEditText aEditText);

    /**
     * needed for selection state in Undo stack
     */
    public int getSelectionStartAfterUndo();

    /**
     * needed for selection state in Undo stack
     */
    public int getSelectionStartAfterRedo();

    /**
     * needed for selection state in Redo Stack
     */
    public int getSelectionEndAfterUndo();

    /**
     * needed for selection state in Redo Stack
     */
    public int getSelectionEndAfterRedo();

    /**
     * Default is a no-op. AddWordGroup forwards it to its undo action.
     */
    public void needUpdateUndo();

    /**
     * Only AddWordGroup uses aCount, to extend its pending deletion.
     */
    public void updateSizeAction(int aCount);

    public void replaceDataAction(int aStart, int aEnd);

    /**
     * Creates the undo action. Each group reads only the arguments it needs, e.g. aSpan for span
     * groups and aCount for text groups.
     */
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount,
                         boolean aShowPins);

    /**
     * information about hiding spans after redo
     */
    public boolean isShowPinsRedo();

    /**
     * information about hiding spans after undo
     */
    public boolean isShowPinsUndo();

}
