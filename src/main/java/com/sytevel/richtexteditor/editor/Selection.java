package com.sytevel.richtexteditor.editor;

/**
 * Selection of the editor's text, as android.text.Selection keeps it.
 */
public final class Selection {

    private Selection() {
    }

    /**
     * The selection start, or -1 when the text has no selection.
     */
    public static int getSelectionStart(CharSequence text) {
        return android.text.Selection.getSelectionStart(text);
    }
}
