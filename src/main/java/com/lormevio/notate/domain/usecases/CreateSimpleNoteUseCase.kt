/*
 * Creates a note with the given title in the sticky-note root folder of the Exchange notebook, and
 * returns the note as read back from the repository.
 */
package com.lormevio.notate.domain.usecases

import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBNote
import com.lormevio.notate.model.NBNotebook

class CreateSimpleNoteUseCase (
        private val exchangeAccountRepository: SupportExchangeAccountRepository,
        private val foldersRepository: SupportFoldersRepository,
        private val notesRepository: SupportNotesRepository
) {

    operator fun invoke(noteTitle: String): NBNote {
        // The !! throws a NullPointerException when getEWSNotebook returns null, so no note is
        // created in that case.
        val notebook: NBNotebook = exchangeAccountRepository.getEWSNotebook()!!
        val quickNotesFolder = foldersRepository.getRootFolder(notebook.id, FolderClass.StickyNote)

        val noteId = notesRepository.createNote(
                quickNotesFolder.id,
                noteTitle,
                true,
                false
        )

        // Reloading by id returns the stored note rather than only its id.
        return notesRepository.getNoteById(noteId)
    }

}
