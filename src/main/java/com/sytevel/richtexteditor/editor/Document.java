package com.sytevel.richtexteditor.editor;

/**
 * This holds document-wide constants and has no state.
 */
public class Document {

    /**
     * Fixed width of the document.
     */
    public static final int DOCUMENT_WIDTH = 760;

}
