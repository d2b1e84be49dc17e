/*
 * Turns a note's stored HTML body into a Spanned for the rich-text editor. Font sizes are limited
 * to the editor's range, and attachments are resolved through an AttachmentGetter bound to the
 * note's id. The class holds no state, and its private constructor leaves getSpanned as its only
 * use.
 */
package com.cyneren.parser;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;

import com.fenrobex.ews.attachments.AttachmentGetter;
import com.sytevel.richtexteditor.AttachmentProperties;
import com.sytevel.richtexteditor.converter.parser.HtmlParser;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.lormevio.notate.R;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.IReadableComposedNote;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

public final class NoteSpannableCreator {

    private NoteSpannableCreator(){

    }

    public static Spanned getSpanned(Context context, IFileSystemRepository fileSystemRepository, SupportAttachmentsRepository mAttachmentsRepository, IReadableComposedNote iReadableComposedNote){
        HtmlParser parser = new HtmlParser();

        ParserOptions mParserOptions = new ParserOptions(context);
        Resources rs = context.getResources();
        // getDimension gives pixels as a float; the casts truncate them before they set the
        // parser's font range as minimum, maximum and default.
        int mDefaultTextSize = (int) rs.getDimension(R.dimen.editor_default_font_size);
        int min = (int) rs.getDimension(R.dimen.editor_min_font_size);
        int max = (int) rs.getDimension(R.dimen.editor_max_font_size);
        mParserOptions.setFontRange(min, max, mDefaultTextSize);
        parser.setExtraOptions(mParserOptions);

        AttachmentProperties attachmentProperties = new AttachmentProperties(
                R.drawable.img_resize,
                R.drawable.img_delete,
                R.drawable.audio_delete,
                R.color.image_attachment_border,
                PdfCreator.PX,
                -1
        );



        // The getter is bound to this note's id and to the attachment properties, including the
        // PdfCreator.PX constant, so embedded attachments are built for this note.
        AttachmentGetter mAttachmentGetter = new AttachmentGetter(context, mAttachmentsRepository, fileSystemRepository, iReadableComposedNote.getId(), attachmentProperties);

        return parser.parse(iReadableComposedNote.getBody().getData(), mAttachmentGetter);
    }
}
