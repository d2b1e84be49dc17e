/*
 * An EditText whose cut, copy and paste menu items use the shared internal clipboard. Cut and copy
 * store the selected text, spans included, under the NOTATE label. Paste takes the stored text,
 * strips its attachments and inserts only its plain characters. Every other menu item goes to the
 * default handling.
 */
package com.sytevel.richtexteditor.editor;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.sytevel.richtexteditor.clipboard.InternalClipData;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;

public class CutCopyEditText extends BaseEditText {

    public CutCopyEditText(Context context) {
        super(context);
    }

    public CutCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutCopyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        int min = 0;
        int max = getText().length();

        // Without focus the range covers the whole text. With focus it is the selection, ordered
        // and clamped at zero, so a selection from 7 back to 3 gives min 3 and max 7.
        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }

        switch (id) {
            case android.R.id.cut:


                // The subsequence keeps its spans and is cast to Spannable for the clip. After
                // storing it, cut removes the range through TextView's hidden deleteText_internal,
                // which takes two int arguments.
                final CharSequence selectedCutText = getText().subSequence(min, max);
                final InternalClipData clipDataCut = new InternalClipData(NOTATE, (Spannable)selectedCutText);
                mInternalClipboard.setPrimaryClip(clipDataCut);

                // delete the selected text.
                callInternalMethod(this, "deleteText_internal", new Integer[]{min, max}, new Class[]{Integer.TYPE, Integer.TYPE});

                stopSelectionActionModeMy();
                return true;

            case android.R.id.copy:
                final CharSequence selectedText = getText().subSequence(min, max);

                final InternalClipData clipDataCopy = new InternalClipData(NOTATE, (Spannable)selectedText);
                mInternalClipboard.setPrimaryClip(clipDataCopy);

                stopSelectionActionModeMy();
                return true;

            case android.R.id.paste:


                final InternalClipData clipData = mInternalClipboard.getPrimaryClip();
                if (clipData == null) {
                    // Clipboard is empty, so silently disregard.
                    return true;
                }

                final SpannableStringBuilder content
                        = new SpannableStringBuilder(clipData.getSpannable());

                // Attachment spans and the characters under them are removed from the copy before
                // it is inserted.
                cleanupAttachments(content);
                final Editable text = getText();
                Selection.setSelection(text, max);
                // Only content.toString() is inserted, so the pasted text carries no spans. The
                // selection is moved to max first.
                text.replace(min, max, content.toString());
                return true;
        }
        return super.onTextContextMenuItem(id);
    }

    private void cleanupAttachments(Editable editable) {
        AttachmentSpan[] attachmentSpans = editable.getSpans(0,
                editable.length(), AttachmentSpan.class);
        if (attachmentSpans != null) {
            for (final AttachmentSpan span : attachmentSpans) {
                // Offsets are read from the live editable on each pass, so they already account
                // for earlier deletions.
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                editable.removeSpan(span);
                editable.replace(start, end, "");
            }
        }
    }

}
