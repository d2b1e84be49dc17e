/*
 * Static helpers that manage a note's body backup: one attachment of BODY_TYPE that holds the
 * note's body bytes as an .html file. backup replaces any existing backup, writes the body through
 * AttachmentFileProvider and adds the record to the note; isBackupExist and removeBackup look it
 * up by the same type. The other two checks report whether AttachmentCleaner finds unbind
 * attachments and whether the note has any attachment of the non-body media types.
 */
package com.lormevio.notate.fragment;

import android.text.TextUtils;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.lormevio.notate.activity.AttachmentCleaner;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class OutlookRestorer {
    public static void backup(SupportAttachmentsRepository attachmentRepository,
                              IFileSystemRepository fileSystemRepository, NBNote note) {
        // The old backup is removed from both the repository and the note's in-memory list, so a
        // repeated backup replaces the attachment instead of adding another.
        NBAttachment bodyAttachment = attachmentRepository.getAttachmentByType(note, FileEwsAttachment.Type.BODY_TYPE.getType());
        if (bodyAttachment != null) {
            attachmentRepository.deleteAttachment(bodyAttachment);
            note.getAttachments().remove(bodyAttachment);
        }
        // The cid is a random UUID in upper case. The file is named after the note, or noteBackup
        // when the name is empty; a note named Plan gives Plan.html.
        String bodyCid = UUID.randomUUID().toString().toUpperCase();
        NBAttachment bodyFileAttachment = attachmentRepository.createAttachment("",
                (TextUtils.isEmpty(note.getName()) ? "noteBackup" : note.getName()) + ".html",
                bodyCid, note.getId(), "", "", FileEwsAttachment.Type.BODY_TYPE.getType());
        // The attachment record exists before the write. If the write fails, the error is logged,
        // the record is deleted and the attachment is not added to the note. If close throws, it is not
        // added.
        OutputStream outputStream = null;
        boolean written = false;
        try {
            try {
                // The file location is derived from the note id and the new record's internal id,
                // so the record has to be created before the stream is opened.
                outputStream = AttachmentFileProvider.getOutputStream(fileSystemRepository, note.getId(), bodyFileAttachment.getInternalId());
                outputStream.write(note.getBody().getDataBytes());
                outputStream.flush();
                written = true;
            } catch (IOException ex) {
                Timber.e(ex, "Problem to get body attachment noteId: " + note.getId() + ", cid: " + bodyFileAttachment.getInternalId());
                attachmentRepository.deleteAttachment(bodyFileAttachment);
            }
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (written) {
                    note.getAttachments().add(bodyFileAttachment);
                }
            } catch (IOException ex) {
                Timber.e("Cant close the stream");
            }
        }
    }

    /**
     * Checks whether {@link AttachmentCleaner} finds any "unbind" attachments in the note.
     */

    public static boolean isUnbindExist(NBNote note) {
        List<NBAttachment> attachments = AttachmentCleaner.getUnbindAttachments(note);
        return !attachments.isEmpty();
    }

    public static boolean isBackupExist(SupportAttachmentsRepository attachmentRepository, NBNote note) {
        return attachmentRepository.getAttachmentByType(note, FileEwsAttachment.Type.BODY_TYPE.getType()) != null;
    }

    /**
     * Deletes only the repository record; unlike backup, it leaves the note's in-memory attachment
     * list unchanged.
     */
    public static void removeBackup(SupportAttachmentsRepository attachmentRepository, NBNote note) {
        NBAttachment bodyAttachment = attachmentRepository.getAttachmentByType(note, FileEwsAttachment.Type.BODY_TYPE.getType());
        if (bodyAttachment != null) {
            attachmentRepository.deleteAttachment(bodyAttachment);
        }
    }

    /**
     * True only for a non-null, non-empty result over audio, video, file, image and SVG types. The
     * body type is excluded, so a note whose only attachment is its backup reports false.
     */
    public static boolean areAttachmentsExist(SupportAttachmentsRepository attachmentRepository, NBNote note) {

        List<NBAttachment> nonBodyAttachments;
        nonBodyAttachments = attachmentRepository.getAttachmentsByTypes(
                note,
                new FileEwsAttachment.Type[]{
                        FileEwsAttachment.Type.AUDIO_TYPE,
                        FileEwsAttachment.Type.VIDEO_TYPE,
                        FileEwsAttachment.Type.FILE_TYPE,
                        FileEwsAttachment.Type.IMAGE_TYPE,
                        FileEwsAttachment.Type.SVG_TYPE});
        return nonBodyAttachments != null && (nonBodyAttachments.size() > 0);

    }
}
