/*
 * Undo entry for a style change over a range. Undo is a ChangeStyleAction, and on the first undo a
 * redo ChangeStyleAction is built from it and the current text. After undo or redo, the selection
 * is the pair of bounds given to the constructor, not a value from the actions.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.zaltelix.action.ChangeStyleAction;

public class ChangeStyleGroup extends AbstractBackStackGroup
{
    private int mSelectionStart;
    private int mSelectionEnd;

    public ChangeStyleGroup(int lSelectionStart, int lSelectionEnd)
    {
        mSelectionEnd = lSelectionEnd;
        mSelectionStart = lSelectionStart;
    }

    @Override
    public void initRedo(Spanned aData)
    {
        if (mRedo == null)
        {
            mRedo = new ChangeStyleAction(aData, (ChangeStyleAction) mUndo);
        }
    }

    @Override
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount,
                         boolean aShowPins)
    {
        // Records only aData and the range; the span, count and pin flag are not used.
        mUndo = new ChangeStyleAction(aData, aStart, aEnd);
    }

    @Override
    public int getSelectionStartAfterRedo()
    {
        return mSelectionStart;
    }

    @Override
    public int getSelectionStartAfterUndo()
    {
        return mSelectionStart;
    }

    @Override
    public int getSelectionEndAfterRedo()
    {
        return mSelectionEnd;
    }

    @Override
    public int getSelectionEndAfterUndo()
    {
        return mSelectionEnd;
    }

    @Override
    public void updateSizeAction(int aCount)
    {
    }

}
