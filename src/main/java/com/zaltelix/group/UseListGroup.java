/*
 * Undo entry for applying list styling. Undo is a UseListAction that records the styles of the
 * given range and the pin flag. Redo is its inverse, built from the text at the first undo.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.zaltelix.action.UseListAction;

public class UseListGroup extends AbstractBackStackGroup
{

    @Override
    public void initRedo(Spanned aData)
    {
        if (mRedo == null)
        {
            mRedo = new UseListAction((UseListAction) mUndo, aData);
        }
    }

    @Override
    public void updateSizeAction(int aCount)
    {
    }

    @Override
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount,
                         boolean aShowPins)
    {
        mUndo = new UseListAction(aStart, aEnd, aData);
        mUndo.setShowPins(aShowPins);
    }

    /**
     * Changes the range the undo action rewrites; it must be called after saveSpan has set mUndo.
     */
    public void setNewSelection(int aStart, int aEnd)
    {
        ((UseListAction) mUndo).setNewSelection(aStart, aEnd);
    }

}
