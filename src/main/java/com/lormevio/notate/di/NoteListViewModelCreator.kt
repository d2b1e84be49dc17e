/*
 * Builds a NoteListViewModel from three untagged Kodein lookups: a notes repository, a policy
 * repository and the set of open-in repositories.
 */
package com.lormevio.notate.di

import com.lormevio.notate.viewmodel.NoteListViewModel
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object NoteListViewModelCreator : (NoArgBindingKodein<Any?>) -> NoteListViewModel {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): NoteListViewModel {
        val instance = (receiver as DKodeinAware).dkodein
        val supportNotesRepository = instance.Instance(TT(SupportNotesRepositoryTypeReference()), null)
        // Reuses the note editor reference types, and the lookup keys on the captured type, so
        // this resolves the same untagged binding the note editor creator resolves.
        val policyRepository = instance.Instance(TT(NoteEditorPolicyRepositoryReference()), null)
        val openInRepositories = instance.Instance(TT(NoteEditorOpenInRepositoriesReference()), null)
        return NoteListViewModel(supportNotesRepository, policyRepository, openInRepositories)
    }
}
