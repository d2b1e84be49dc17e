/*
 * Undo entry for deleted symbols, the reverse of the typing case. Undo is an AddWordAction over
 * the range with aCount, and redo is a DeleteSymbolsAction built from it and the text at the first
 * undo.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.zaltelix.action.AddWordAction;
import com.zaltelix.action.DeleteSymbolsAction;

public class DeleteSymbolsGroup extends AbstractBackStackGroup
{

    @Override
    public void initRedo(Spanned aData)
    {
        if (mRedo == null)
        {
            mRedo = new DeleteSymbolsAction(aData, (AddWordAction) mUndo);
        }
    }

    @Override
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount,
                         boolean aShowPins)
    {
        mUndo = new AddWordAction(aData, aStart, aEnd, aCount);
    }

    @Override
    public void updateSizeAction(int aCount)
    {
    }

}
