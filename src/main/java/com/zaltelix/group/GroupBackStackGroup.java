/*
 * Undo entry that runs several IBackStackGroup entries as one step. mCurrentIndex marks the last
 * member applied: undo goes from it down to the first member, and redo goes back up. Calls must
 * therefore alternate, starting with undo once all members are added. Each member's own undo()
 * prepares its redo, so initRedo and saveSpan here do nothing.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;

import java.util.ArrayList;
import java.util.List;

public class GroupBackStackGroup extends AbstractBackStackGroup
{
    private List<IBackStackGroup> mActions;
    private int                  mCurrentIndex;

    public GroupBackStackGroup()
    {
        mActions = new ArrayList<IBackStackGroup>();
        // -1 means no members; addUndo moves it to the newest, so three adds give 2.
        mCurrentIndex = -1;
    }

    public Spanned undo(Spanned aData, CustomEditText aEditText)
    {
        for (int i = 0; i < mActions.size(); i++)
        {
            // The loop counts members while mCurrentIndex chooses them, newest first. After a full
            // undo the index is back at -1.
            IBackStackGroup lUndoAction = mActions.get(mCurrentIndex);
            mCurrentIndex--;
            aData = lUndoAction.undo(aData, aEditText);
        }
        return aData;
    }

    public Spanned redo(Spanned aData, CustomEditText aEditText)
    {
        for (int i = 0; i < mActions.size(); i++)
        {
            mCurrentIndex++;
            IBackStackGroup lUndoAction = mActions.get(mCurrentIndex);
            aData = lUndoAction.redo(aData, aEditText);
        }
        return aData;
    }

    public void addUndo(IBackStackGroup aUndo)
    {
        mActions.add(aUndo);
        mCurrentIndex++;
    }

    @Override
    public int getSelectionStartAfterRedo()
    {
        // After redo the last member ran last, so its selection is used; after undo the first
        // member ran last. With no members, each of these getters throws.
        return mActions.get(mActions.size() - 1).getSelectionStartAfterRedo();
    }

    @Override
    public int getSelectionEndAfterRedo()
    {
        return mActions.get(mActions.size() - 1).getSelectionEndAfterRedo();
    }

    @Override
    public int getSelectionStartAfterUndo()
    {
        return mActions.get(0).getSelectionStartAfterUndo();
    }

    @Override
    public int getSelectionEndAfterUndo()
    {
        return mActions.get(0).getSelectionEndAfterUndo();
    }

    @Override
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount, boolean aShowPins)
    {
    }

    @Override
    public void initRedo(Spanned aData)
    {

    }

    @Override
    public void updateSizeAction(int arg0)
    {
    }
}
