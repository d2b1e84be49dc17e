/*
 * Creates a note by resolving the folder id to a local sticky-note folder, naming it with the
 * default new-note title and flagging it as just created, then locks it for sync and returns its
 * id.
 */
package com.lormevio.notate.interactor

import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.UniId
import com.lormevio.notate.repository.FoldersRepository
import com.lormevio.notate.repository.NamesRepository
import com.lormevio.notate.repository.NotesRepository
import com.lormevio.notate.repository.SyncRepository

class CreateNote(
    private val syncRepository: SyncRepository,
    private val notesRepository: NotesRepository,
    private val foldersRepository: FoldersRepository,
    private val namesRepository: NamesRepository
) {
    fun execute(folderId: UniId): Long {
        val resolved = foldersRepository.supportResolveLocalId(folderId, FolderClass.StickyNote)
        val name = namesRepository.newNoteTitle
        // Only an id of type NOTES_FAVOURITES makes the new note a favourite; any other folder
        // gives false.
        val favourite = folderId.`is`(FolderType.NOTES_FAVOURITES)

        val noteId = notesRepository.createNote(resolved, name, isJustCreated = true, favourite)
        syncRepository.lockNote(noteId)

        return noteId
    }
}
