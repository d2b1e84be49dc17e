package com.sytevel.richtexteditor.exception;

/**
 * An attachment's file exists but its content cannot be read as expected (a bitmap that does not
 * decode, say).
 */
public class AttachmentReadException extends Exception {

    public AttachmentReadException(String message) {
        super(message);
    }
}
