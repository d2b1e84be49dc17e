/*
 * Builds a PdfEditorViewModel from nine dependencies resolved out of the Kodein container, one
 * TypeReference per parameter, and passes them positionally. Two of the dependencies are sets, one
 * of open-in repositories and one of editor interceptors. Another is a plain Long. So this
 * provider needs those set bindings and a Long binding to exist alongside the ordinary
 * single-instance ones.
 */
package com.lormevio.notate.di

import android.content.Context
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.ui.pdfeditor.PdfEditorViewModel
import com.lormevio.notate.repository.openin.IOpenInRepository
import com.lormevio.notate.model.IEditorInterceptor
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object PdfEditorViewModelProvider : (NoArgBindingKodein<*>) -> PdfEditorViewModel {
    override fun invoke(receiver: NoArgBindingKodein<*>): PdfEditorViewModel {
        val context: Context = receiver.dkodein.Instance(TT(PdfContextRef()), null)
        val attachmentsRepository: SupportAttachmentsRepository = receiver.dkodein.Instance(TT(PdfAttachmentsRef()), null)
        val notesRepository: SupportNotesRepository = receiver.dkodein.Instance(TT(PdfNotesRef()), null)
        val fileSystemRepository: IFileSystemRepository = receiver.dkodein.Instance(TT(PdfFileSystemRef()), null)
        val syncManager: SyncManager = receiver.dkodein.Instance(TT(PdfSyncManagerRef()), null)
        // PdfOpenInRef keeps the Set's element type, so this matches a binding of
        // Set<IOpenInRepository> specifically rather than any Set.
        val openInRepositories: Set<IOpenInRepository> = receiver.dkodein.Instance(TT(PdfOpenInRef()), null)
        val policyRepository: IPolicyRepository = receiver.dkodein.Instance(TT(PdfPolicyRef()), null)
        val interceptors: Set<IEditorInterceptor> = receiver.dkodein.Instance(TT(PdfInterceptorRef()), null)
        // Looked up by the bare type Long with no tag, so it takes whichever untagged Long the
        // container binds.
        val idListRepository: Long = receiver.dkodein.Instance(TT(PdfLongRef()), null)

        return PdfEditorViewModel(context, attachmentsRepository, notesRepository, fileSystemRepository, syncManager, openInRepositories, policyRepository, interceptors, idListRepository)
    }
}
