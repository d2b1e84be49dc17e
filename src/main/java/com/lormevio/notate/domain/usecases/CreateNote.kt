/*
 * Creates a note with a localized default title in the local folder resolved from a UniId, then
 * locks the stored note and returns its id. The note is marked favourite when the id is of the
 * favourites folder type.
 */
package com.lormevio.notate.domain.usecases

import android.content.Context
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.UniId

class CreateNote(
        private val context: Context,
        private val resolveLocalFolderId: ResolveLocalFolderId,
        private val notesRepo: SupportNotesRepository
) {

    operator fun invoke(folderId: UniId): Long {
        val localFolderId = resolveLocalFolderId(folderId, FolderClass.StickyNote)

        // The favourite flag comes from the type of the incoming id, not from the resolved local
        // folder.
        val isFavourite = folderId.`is`(FolderType.NOTES_FAVOURITES)
        val noteName = context.getString(R.string.menu_folders_new_note)
        val noteId = notesRepo.createNote(localFolderId, noteName, true, isFavourite)

        notesRepo.getNoteById(noteId).lock(notesRepo)

        return noteId
    }

}
