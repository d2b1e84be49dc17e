/*
 * Records an audio span's current description at construction; use stops any active attachment,
 * writes that description back, selects the span and returns the text unchanged. Both selection
 * getters return 0.
 */
package com.zaltelix.action;

import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;

public class AudioSpanDescriptionChangeAction extends AbstractAction {

    private AudioSpan mSpan;
    private String mDescription;

    public AudioSpanDescriptionChangeAction(AudioSpan span){
        mSpan = span;
        // Captured here, so use writes back this earlier value even if the description changes
        // later.
        mDescription = mSpan.getAttachment().getMetadata().getDescription();
    }

    @Override
    public Spanned use(Spanned editable, CustomEditText customEditText) {
        customEditText.stopAttachmentSpan();
        mSpan.setDescription(mDescription);
        mSpan.select();
        return editable;
    }

    @Override
    public int getSelectionStart() {
        return 0;
    }

    @Override
    public int getSelectionEnd() {
        return 0;
    }

    public AudioSpan getAudioSpan(){
        return mSpan;
    }


}
