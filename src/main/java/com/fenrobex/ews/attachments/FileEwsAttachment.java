package com.fenrobex.ews.attachments;

/**
 * An attachment being downloaded from Exchange: GetAttachment is asked for attachmentId and the
 * other fields are filled from the response.
 */
public class FileEwsAttachment {

    public String attachmentId;

    public String name;

    public String contentType;

    public String contentId;

    public String contentLocation;

    /**
     * Kinds of note attachment. getType() is the MIME prefix stored as the attachment's type;
     * a stored type belongs to a kind when it starts with that prefix.
     */
    public enum Type {
        BODY_TYPE("text/html"),
        AUDIO_TYPE("audio/"),
        PDF_NOTE_TYPE("application/x-pdf-note"),
        FILE_TYPE("application/"),
        VIDEO_TYPE("video/"),
        SVG_TYPE("image/svg+xml"),
        IMAGE_TYPE("image/");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * The kind a MIME type belongs to, the most specific prefix winning (image/svg+xml is
         * SVG_TYPE, image/png IMAGE_TYPE). Any other type, null included, is a FILE_TYPE.
         */
        public static Type valueByString(String mimeType) {
            Type result = FILE_TYPE;
            if (mimeType != null) {
                int longest = -1;
                for (Type value : values()) {
                    if (mimeType.startsWith(value.type) && value.type.length() > longest) {
                        result = value;
                        longest = value.type.length();
                    }
                }
            }
            return result;
        }
    }
}
