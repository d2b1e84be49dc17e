/*
 * Undo entry for an audio span's description. Both directions are AudioSpanDescriptionChangeAction
 * objects on the same AudioSpan, and the redo one is created on the first undo.
 */
package com.zaltelix.group;

import android.text.Spanned;

import com.zaltelix.action.AudioSpanDescriptionChangeAction;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;

public class AudioSpanDescriptionGroup extends AbstractBackStackGroup
{

    @Override
    public void initRedo(Spanned aData)
    {
        if (mRedo == null)
        {
            AudioSpan lAudioSpan = ((AudioSpanDescriptionChangeAction) mUndo).getAudioSpan();
            mRedo = new AudioSpanDescriptionChangeAction(lAudioSpan);
        }
    }

    @Override
    public void saveSpan(Spanned aData, Object aSpan, int aStart, int aEnd, int aCount,
                         boolean aShowPins)
    {
        // aSpan must be an AudioSpan; the other arguments are not used.
        mUndo = new AudioSpanDescriptionChangeAction(((AudioSpan) aSpan));
    }

    @Override
    public void updateSizeAction(int aCount)
    {
    }

}
