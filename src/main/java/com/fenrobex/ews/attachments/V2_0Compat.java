package com.fenrobex.ews.attachments;

import android.text.TextUtils;

import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

import java.io.File;

/**
 * Finds files of attachments saved before attachments had an internal id, when a file was named
 * by the attachment's Exchange id.
 */
public class V2_0Compat {

    /**
     * Returns the body file named by the attachment's external id, or null when there is none. A
     * found file's id becomes the attachment's internal id, so later lookups take the usual path.
     */
    public static File getBodyAttachmentFile(SupportAttachmentsRepository attachmentsRepository,
                                             IFileSystemRepository fileSystemRepository, NBAttachment attachment) {
        String externalId = attachment.getExternalId();
        if (TextUtils.isEmpty(externalId)) {
            return null;
        }
        File file = AttachmentFileProvider.getFileForAttachment(fileSystemRepository, attachment.getNoteId(), externalId);
        if (!file.exists()) {
            return null;
        }
        attachment.setInternalId(externalId);
        attachmentsRepository.updateAttachment(attachment);
        return file;
    }
}
