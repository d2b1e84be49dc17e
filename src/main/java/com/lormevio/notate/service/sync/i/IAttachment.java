package com.lormevio.notate.service.sync.i;

/**
 * An attachment as the server lists it.
 */
public interface IAttachment {
    String getExternalID();

    String getName();

    String getContentId();

    String getAttachmentId();

    String getContentType();
}
