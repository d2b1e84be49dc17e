/*
 * Resolves a policy repository and the set of open-in repositories from Kodein, then builds a
 * NoteEditorViewModel from them.
 */
package com.lormevio.notate.di

import com.lormevio.notate.viewmodel.NoteEditorViewModel
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object NoteEditorViewModelCreator : (NoArgBindingKodein<Any?>) -> NoteEditorViewModel {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): NoteEditorViewModel {
        val instance = (receiver as DKodeinAware).dkodein
        val policyRepository = instance.Instance(TT(NoteEditorPolicyRepositoryReference()), null)
        // The reference subclass keeps the Set element type, so this lookup needs a binding of
        // Set<IOpenInRepository> rather than a plain Set.
        val openInRepositories = instance.Instance(TT(NoteEditorOpenInRepositoriesReference()), null)
        return NoteEditorViewModel(policyRepository, openInRepositories)
    }
}
