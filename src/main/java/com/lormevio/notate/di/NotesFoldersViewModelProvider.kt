/*
 * Creates a NotesFoldersViewModel from the folders, smart folders and notes repositories. Each
 * repository is resolved from Kodein by its exact type with no tag and passed positionally.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.presentation.screen.folder_list.mvvm.NotesFoldersViewModel
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object NotesFoldersViewModelProvider : (NoArgBindingKodein<*>) -> NotesFoldersViewModel {
    override fun invoke(receiver: NoArgBindingKodein<*>): NotesFoldersViewModel {
        val foldersRepository: SupportFoldersRepository = receiver.dkodein.Instance(TT(NotesFoldersFoldersRef()), null)
        val smartFolderRepository: SupportSmartFoldersRepository = receiver.dkodein.Instance(TT(NotesFoldersSmartFoldersRef()), null)
        val notesRepository: SupportNotesRepository = receiver.dkodein.Instance(TT(NotesFoldersNotesRef()), null)

        // The order is folders, smart folders, then notes. It must track the constructor because
        // the arguments are passed without names.
        return NotesFoldersViewModel(foldersRepository,smartFolderRepository,notesRepository)
    }
}
