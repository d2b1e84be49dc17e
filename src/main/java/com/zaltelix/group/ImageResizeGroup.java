/*
 * Undo entry for an image resize. Undo puts back the image span's saved draw rectangle. On the
 * first undo, a redo action is built that records the rectangle found in the same range at that
 * moment.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.zaltelix.action.ImageResizeAction;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;

public class ImageResizeGroup extends AbstractBackStackGroup
{

    @Override
    public void initRedo(Spanned aData)
    {
        if (mRedo == null)
        {
            mRedo = new ImageResizeAction((ImageResizeAction) mUndo, aData);
        }
    }

    @Override
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount,
                         boolean aShowPins)
    {
        mUndo = new ImageResizeAction(aStart, aEnd, (ExtendedImageSpan) aSpan);
    }

    @Override
    public void updateSizeAction(int aCount)
    {
    }

}
