/*
 * Attachment effect keyed by a String whose span factory, parameter reader and drawable all return
 * null, and whose setup hooks are empty. Its working parts are the static updateListeners, which
 * wires a FileSpan to the editor's preview and attachment-state handlers, and clearData, which
 * recycles its own controller after the base cleanup.
 */
package com.commonsware.cwac.richedit;

import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.editor.AttachmentRecycleController;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.FileSpan;

public class FileSpanEffect extends BaseAttachmentEffect<FileSpan, String> {

    private AttachmentRecycleController mAudioRecycleController
            = new AttachmentRecycleController();

    public FileSpanEffect(Class<FileSpan> clazz, Class<String> paramClazz) {
        super(clazz, paramClazz);
    }

    @Override
    protected Drawable getDrawable(String param) {
        return null;
    }

    /**
     * Connects a span's preview callback and its state-change callback to the editor's handlers.
     */
    public static void updateListeners(FileSpan span, CustomEditText editor) {
        span.setOnPreviewListener(editor.getOnFilePreviewHandler());
        span.setOnStateChangedListener(editor.getOnAttachmentStateChangedHandler());
    }

    @Override
    protected void initFromEditor(FileSpan span, CustomEditText editor) {

    }

    @Override
    protected void initPasteSpanData(FileSpan span, String mediaPlayerParam) {
    }

    @Override
    public FileSpan createNewSpan(String mediaPlayerParam) {
        return null;
    }

    @Override
    public String getSpanParameter(FileSpan span) {
        return null;
    }

    @Override
    public void clearData() {
        // Base data is cleared before the controller is recycled.
        super.clearData();
        mAudioRecycleController.recycle();
    }
}
