/*
 * Holds the id and title of one recent note, as shown in the recent list.
 */
package com.lormevio.notate.app.filemanager.recent;

public class RecentNote {
    public long id;
    public String noteTitle;

    public RecentNote(long id, String noteTitle) {
        this.id = id;
        this.noteTitle = noteTitle;
    }
}
