package com.lormevio.notate.controller.recovery;

import com.lormevio.notate.model.NBNote;

/**
 * The two answers of RestoreNoteDialog: restore the note from its backup, or keep the current
 * changes and restore only what the backup adds.
 */
public interface OnRestoreListener {
    void onRestoreFromBackup(NBNote note);

    void onRestoreDiffBackup(NBNote note);
}
