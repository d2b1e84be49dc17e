/*
 * Finds and removes a note's attachments that its HTML body no longer references.
 * getAttachmentsInDoc collects the cid identifiers from href links in the body.
 * getUnbindAttachments checks each attachment's internal id against that list. clean deletes each
 * unreferenced attachment from the repository and from the note's own attachment list.
 */
package com.lormevio.notate.activity;

import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBNote;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachmentCleaner {

    /**
     * Group 2 captures the UUID that sits between href="cid: and the closing quote, and groups 1
     * and 3 only anchor it. Hex digits of either case are accepted, in 8-4-4-4-12 groups.
     */
    public static final String CID_PATTERN = "(href=\\\"cid:)([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})(\\\")";

    public static void clean(SupportAttachmentsRepository repository, NBNote note) {
        // The unbound list is built before anything is removed, so removing items from
        // note.getAttachments() inside the loop does not disturb this iteration.
        List<NBAttachment> unbindAttachments = getUnbindAttachments(note);
        for (int i = 0, attachSize = unbindAttachments.size(); i < attachSize; i++) {
            NBAttachment attachment = unbindAttachments.get(i);
            repository.deleteAttachment(attachment);
            note.getAttachments().remove(attachment);
        }
    }

    public static List<NBAttachment> getUnbindAttachments(NBNote note) {
        List<NBAttachment> unbindAttachments = new ArrayList<>();
        List<NBAttachment> attachments = note.getAttachments();
        List<String> docAttachments = getAttachmentsInDoc(note);

        for (int i = 0, attachSize = attachments.size(); i < attachSize; i++) {
            NBAttachment attachment = attachments.get(i);

            // attachments without a type, body parts and annotations are never unbound
            if (attachment.getType() == null) continue;
            if (attachment.getType().startsWith(FileEwsAttachment.Type.BODY_TYPE.getType())) continue;
            if (attachment.getType().startsWith("annotations/")) continue;
            
            String attachmentInternalId = attachment.getInternalId();
            // Matching is exact string equality against the uppercased body ids, so an attachment
            // counts as bound only if its internal id equals one of them in that form.
            if (!docAttachments.contains(attachmentInternalId)) {
                unbindAttachments.add(attachment);
            }
        }

        return unbindAttachments;
    }

    public static List<String> getAttachmentsInDoc(NBNote note) {
        List<String> docAttachments = new LinkedList<>();
        String docBody = note.getBody().getData();
        Pattern pattern = Pattern.compile(CID_PATTERN);
        Matcher matcher = pattern.matcher(docBody);
        while (matcher.find()) {
            // Uppercased so that lowercase and uppercase references to the same UUID give the same
            // string; repeated references are kept as duplicates.
            String cid = matcher.group(2).toUpperCase();
            docAttachments.add(cid);
        }

        return docAttachments;
    }
}
