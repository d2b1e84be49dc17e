/*
 * Base for effects that place an attachment span over a single placeholder character. apply
 * replaces either the selected attachment or the selected text with that character, sets a new
 * span on it, moves the caret after it and refreshes the editor's gesture spans. pasteToSelection
 * rebuilds a span from stored data over a given range. Subclasses supply the span, its drawable
 * and the editor wiring through the abstract hooks.
 */
package com.commonsware.cwac.richedit;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;

import timber.log.Timber;

public abstract class BaseAttachmentEffect<T, J> extends CharacterEffect<T, J> {

    public BaseAttachmentEffect(Class<T> tClass, Class<J> jClass) {
        super(tClass, jClass);
    }

    /**
     * applies span with parameter to text
     */
    @Override
    public void pasteToSelection(CustomEditText editText, Editable text, int start, int end, J object) {
        T span = createNewSpan(object);
        initPasteSpanData(span, object);
        initFromEditor(span, editText);
        try {
            // A failing setSpan is logged, and the paste goes on without the span.
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (RuntimeException rex) {
            Timber.wtf(rex);
        }
    }

    protected abstract void initPasteSpanData(T span, J object);

    protected abstract void initFromEditor(T span, CustomEditText editText);


    public T apply(CustomEditText editText, J object) {
        Editable editable = editText.getEditableText();
        // Without a drawable nothing is inserted and null is returned.
        if (getDrawable(object) != null) {
            // placeholder character covered by the attachment span
            String EMPTY_CHAR = "\1";
            AttachmentSpan[] attachmentSpanArray = new AttachmentSpan[]{
                    editText.getSelectedAttachmentSpan(editable)
            };

            Selection selection = getSelection(editText);
            if (attachmentSpanArray[0] != null) {
                // an attachment is selected -> replace it
                stopAudioSpan(attachmentSpanArray[0]);
                selection.start = editable.getSpanStart(attachmentSpanArray[0]);
                selection.end = editable.getSpanEnd(attachmentSpanArray[0]);
                editable.replace(selection.start, selection.end, EMPTY_CHAR);
                editable.removeSpan(attachmentSpanArray[0]);
            } else {
                // there is no attachment at selection
                editable.replace(selection.start, selection.end, EMPTY_CHAR);
            }
            // The placeholder is one character long, so the span covers start..start+1.
            selection.end = selection.start + 1;
            T span = createNewSpan(object);
            initFromEditor(span, editText);
            editable.setSpan(span, selection.start, selection.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setSelection(selection.end);
            editText.updateGestureListenerSpans();
            return span;
        }
        return null;
    }

    protected void stopAudioSpan(AttachmentSpan span) {
        if (span instanceof AudioSpan) {
            ((AudioSpan) span).delete();
        }
    }

    protected abstract Drawable getDrawable(J object);

    protected Selection getSelection(CustomEditText editText) {
        return new Selection(editText);
    }

    /**
     * deletes the text range and its attachment spans
     */
    public void delete(CustomEditText editText, int start, int end) {
        Editable editable = editText.getText();
        // Clamps end to the text length before it is used for getSpans and replace.
        if (end > editable.length()) {
            end = editable.length();
        }
        // Spans are gathered before the replace, while the range still finds them, and then
        // detached one by one.
        Object[] allSpans = editable.getSpans(start, end, clazz);
        editable.replace(start, end, "");
        for (Object spanToDelete : allSpans) {
            editable.removeSpan(spanToDelete);
        }
        editText.updateGestureListenerSpans();
    }
}
