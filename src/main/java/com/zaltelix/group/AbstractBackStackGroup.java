/*
 * Base for one undo/redo entry, which holds an undo action and a redo action that each rewrite the
 * text through use(). undo() has the subclass build mRedo from the text as it is before the undo,
 * so a redo has to follow an undo. The selection getters read from the matching action.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.zaltelix.action.IAction;
import com.sytevel.richtexteditor.editor.CustomEditText;

public abstract class AbstractBackStackGroup implements IBackStackGroup
{
    protected IAction mUndo;
    protected IAction mRedo;

    public Spanned undo(Spanned aData, CustomEditText aEditText)
    {
        // Must run before mUndo.use, so the redo action sees the text before the undo changes it.
        initRedo(aData);
        return mUndo.use(aData, aEditText);
    }

    public void replaceDataAction(int aStart, int aEnd)
    {

    }

    public Spanned redo(Spanned aData, CustomEditText aEditText)
    {
        return mRedo.use(aData, aEditText);
    }

    @Override
    public int getSelectionStartAfterRedo()
    {
        return mRedo.getSelectionStart();
    }

    @Override
    public int getSelectionStartAfterUndo()
    {
        return mUndo.getSelectionStart();
    }

    @Override
    public int getSelectionEndAfterRedo()
    {
        return mRedo.getSelectionEnd();
    }

    @Override
    public int getSelectionEndAfterUndo()
    {
        return mUndo.getSelectionEnd();
    }

    @Override
    public boolean isShowPinsRedo()
    {
        // Returns true when there is no action yet.
        boolean lShowPins = true;
        if (mRedo != null)
        {
            lShowPins = mRedo.isShowPins();
        }
        return lShowPins;
    }

    @Override
    public boolean isShowPinsUndo()
    {
        boolean lShowPins = true;
        if (mUndo != null)
        {
            lShowPins = mUndo.isShowPins();
        }
        return lShowPins;
    }

    @Override
    public void needUpdateUndo()
    {

    };
}
