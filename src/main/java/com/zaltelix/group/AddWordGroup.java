/*
 * Undo entry for typed text. Undo is a DeleteSymbolsAction over the added range, and on the first
 * undo a redo AddWordAction is built from it. More typing can extend the same entry through
 * updateSizeAction and replaceDataAction.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.zaltelix.action.AddWordAction;
import com.zaltelix.action.DeleteSymbolsAction;

public class AddWordGroup extends AbstractBackStackGroup
{

    @Override
    public void initRedo(Spanned aData)
    {
        if (mRedo == null)
        {
            mRedo = new AddWordAction((DeleteSymbolsAction) mUndo, aData);
        }
    }

    @Override
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount,
                         boolean aShowPins)
    {
        mUndo = new DeleteSymbolsAction(aData, aStart, aEnd, aCount);
    }

    @Override
    public void replaceDataAction(int aStart, int aEnd)
    {
        mUndo.updateData(aStart, aEnd);
    }

    /**
     * Adds aCount to the undo action's size; a negative count makes it smaller.
     */
    @Override
    public void updateSizeAction(int aCount)
    {
        ((DeleteSymbolsAction) mUndo).setSize(((DeleteSymbolsAction) mUndo).getSize() + aCount);
    }

    @Override
    public void needUpdateUndo()
    {
        mUndo.needUpdateDate();
    }

}
