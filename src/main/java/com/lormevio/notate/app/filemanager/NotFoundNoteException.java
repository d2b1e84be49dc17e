/*
 * A checked throwable that records the id of a note that was not found.
 */
package com.lormevio.notate.app.filemanager;

public class NotFoundNoteException extends Throwable {
    private long mNoteId;

    public NotFoundNoteException(long noteId) {
        mNoteId = noteId;
    }
}
