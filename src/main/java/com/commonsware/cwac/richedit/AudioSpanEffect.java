/*
 * Inserts audio attachment spans and starts recording into them. createNewSpan gives each span its
 * own Metadata, marks recording spans, and registers each span with a recycle controller that
 * clearData empties. applyToSelection inserts the span through apply, selects it, starts recording
 * and subscribes it for location. Pasted spans take RECORD or PAUSE from the parameter, and every
 * span gets the editor's state and long-press handlers.
 */
package com.commonsware.cwac.richedit;

import android.graphics.drawable.Drawable;

import com.commonsware.cwac.richedit.model.AudioSpanParam;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.editor.AttachmentRecycleController;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;

import java.util.Date;

public class AudioSpanEffect extends BaseAttachmentEffect<AudioSpan, AudioSpanParam> {

    /**
     * Keeps each span created here so clearData can recycle them together.
     */
    private AttachmentRecycleController mAudioRecycleController = new AttachmentRecycleController();

    public AudioSpanEffect(Class<AudioSpan> tClass, Class<AudioSpanParam> jClass) {
        super(tClass, jClass);
    }

    @Override
    protected void initPasteSpanData(AudioSpan audioSpan, AudioSpanParam audioSpanParam) {
        AudioState state = audioSpanParam.isRecording() ? AudioState.RECORD : AudioState.PAUSE;
        audioSpan.setAudioState(state);
    }

    public static void updateListeners(AudioSpan audioSpan, CustomEditText editText) {
        // Used for new and pasted spans alike, so both report state changes and long presses to
        // this editor.
        audioSpan.setOnStateChangedListener(editText.getOnAttachmentStateChangedHandler());
        audioSpan.setOnLongPressListener(editText.getDragController());
    }

    @Override
    protected void initFromEditor(AudioSpan audioSpan, CustomEditText editText) {
        updateListeners(audioSpan, editText);
    }

    @Override
    protected Drawable getDrawable(AudioSpanParam object) {
        return object.getAudioAttachment().getDrawable();
    }

    @Override
    public void applyToSelection(CustomEditText editText, AudioSpanParam object) {
        AudioSpan audioSpan = apply(editText, object);
        // apply returns null when the attachment has no drawable, and nothing is started then.
        if (audioSpan != null) {
            audioSpan.select();
            editText.startRecord(audioSpan);
            AttachmentGeoRetriving attachmentGeoRetriving = new AttachmentGeoRetriving(audioSpan);
            editText.addGeolocationRetriving(attachmentGeoRetriving);
        }
    }

    @Override
    public AudioSpan createNewSpan(AudioSpanParam object) {
        // copy the existing metadata or create new metadata with a creation date
        Metadata metadata;
        if (object.getAudioAttachment().getMetadata() != null) {
            metadata = new Metadata(object.getAudioAttachment().getMetadata());
        } else {
            metadata = new Metadata();
            metadata.setDescription("");
            metadata.setCreateDate(new Date());
        }
        // The new metadata is set on the caller's attachment object itself, not on a copy.
        object.getAudioAttachment().setMetadata(metadata);
        AudioSpan span = new AudioSpan(object.getAudioAttachment());
        if(object.isRecording()){
            span.setAudioState(AudioState.RECORD);
        }
        mAudioRecycleController.add(span);
        return span;
    }

    @Override
    public AudioSpanParam getSpanParameter(AudioSpan span) {
        // The attachment and the recording flag are enough for pasteToSelection to rebuild an
        // equal span.
        return new AudioSpanParam(span.getAttachment(), span.isRecording());
    }

    @Override
    public void clearData() {
        super.clearData();
        mAudioRecycleController.recycle();
    }

}
