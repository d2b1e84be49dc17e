/*
 * Builds a CreateNote by pulling its three dependencies from the Kodein container by exact type
 * with a null tag, then passing them in constructor order. Because the object has a function type,
 * it can be handed to a no-arg Kodein binding as its creator.
 */
package com.lormevio.notate.di

import android.content.Context
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.domain.usecases.CreateNote
import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object CreateNoteProvider : (NoArgBindingKodein<*>) -> CreateNote {
    override fun invoke(receiver: NoArgBindingKodein<*>): CreateNote {
        val context: Context = receiver.dkodein.Instance(TT(CreateNoteContextRef()), null)
        val resolveLocalFolderId: ResolveLocalFolderId = receiver.dkodein.Instance(TT(CreateNoteResolveIdRef()), null)
        val notesRepository: SupportNotesRepository = receiver.dkodein.Instance(TT(CreateNoteNotesRef()), null)

        return CreateNote(context, resolveLocalFolderId, notesRepository)
    }
}
