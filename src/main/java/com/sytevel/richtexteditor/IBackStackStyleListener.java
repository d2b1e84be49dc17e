package com.sytevel.richtexteditor;

/**
 * Told by the editor's effects before and after they change styles, so the change can be undone.
 */
public interface IBackStackStyleListener {
    /**
     * Character styles of start..end are about to change.
     */
    void changeStyleEvent(int start, int end);

    /**
     * Paragraph styles (lists, indent, alignment) from start over length characters are about to
     * change.
     */
    void applyListSpan(int start, int length);

    /**
     * A check mark at start over length characters is about to change.
     */
    void checkCheckMark(int start, int length);

    /**
     * The selection, from start over length characters, after a paragraph style change.
     */
    void newSelectionListSpan(int start, int length);

    void startListGroup(int start, int end);

    void stopListGroup();
}
