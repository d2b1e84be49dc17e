package com.fenrobex.ews.attachments;

import android.content.Context;

import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.sytevel.richtexteditor.converter.parser.AbstractParser;
import com.sytevel.richtexteditor.converter.parser.attachment.AudioAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.FileAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.IAttachmentRepair;
import com.sytevel.richtexteditor.converter.parser.attachment.ImageAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.VideoAttachmentParser;

/**
 * Picks the parser for an attachment link of a note from the type stored with the note's
 * attachment record, so a link whose uti is missing or wrong still gets the right span.
 */
public class AttachmentRepair implements IAttachmentRepair {

    private final SupportAttachmentsRepository mAttachmentsRepository;
    private final NBNote mNote;

    public AttachmentRepair(Context context, SupportAttachmentsRepository attachmentsRepository,
                            IFileSystemRepository fileSystemRepository, NBNote note) {
        mAttachmentsRepository = attachmentsRepository;
        mNote = note;
    }

    @Override
    public boolean haveAttachment(String cid) {
        return getAttachment(cid) != null;
    }

    /**
     * Returns null when the note has no such attachment or its type is not known.
     */
    @Override
    public AbstractParser getParser(String cid) {
        NBAttachment attachment = getAttachment(cid);
        String type = attachment == null ? null : attachment.getType();
        if (type == null) {
            return null;
        }
        if (type.startsWith(FileEwsAttachment.Type.AUDIO_TYPE.getType())) {
            return new AudioAttachmentParser();
        } else if (type.startsWith(FileEwsAttachment.Type.IMAGE_TYPE.getType())) {
            return new ImageAttachmentParser();
        } else if (type.startsWith(FileEwsAttachment.Type.VIDEO_TYPE.getType())) {
            return new VideoAttachmentParser();
        } else if (type.startsWith(FileEwsAttachment.Type.FILE_TYPE.getType())) {
            return new FileAttachmentParser();
        }
        return null;
    }

    private NBAttachment getAttachment(String cid) {
        return mAttachmentsRepository.getAttachment(
                AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(cid), mNote.getId());
    }
}
