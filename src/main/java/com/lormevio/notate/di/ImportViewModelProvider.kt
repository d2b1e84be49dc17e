/*
 * Assembles an ImportViewModel from seven dependencies. Each one is fetched from the Kodein
 * container through its own TypeReference subclass and a null tag, so every lookup picks the
 * untagged binding of that exact type. The lookups run top to bottom on each call. A lookup that
 * finds no binding fails before the view model is built.
 */
package com.lormevio.notate.di

import android.content.Context
import com.cyneren.parser.AttachFilesToNoteUseCase
import com.lormevio.notate.domain.usecases.CreatePdfNoteUseCase
import com.lormevio.notate.domain.usecases.CreateSimpleNoteUseCase
import com.lormevio.notate.repository.authorizaton.IAuthorizationRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.ui.imports.ImportViewModel
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object ImportViewModelProvider : (NoArgBindingKodein<*>) -> ImportViewModel {
    override fun invoke(receiver: NoArgBindingKodein<*>): ImportViewModel {
        // The null second argument is the tag. Each Ref is a subclass, so its generic type
        // argument survives erasure and reaches the lookup intact.
        val context: Context = receiver.dkodein.Instance(TT(ImportContextRef()), null)
        val policyRepository: IPolicyRepository = receiver.dkodein.Instance(TT(ImportPolicyRef()), null)
        val filesystemRepository: IFileSystemRepository = receiver.dkodein.Instance(TT(ImportFileSystemRef()), null)
        val authorizationRepository: IAuthorizationRepository = receiver.dkodein.Instance(TT(ImportAuthorizationRef()), null)
        val createsimplenoteUseCase: CreateSimpleNoteUseCase = receiver.dkodein.Instance(TT(ImportCreateSimpleNoteRef()), null)
        // This use case comes from com.cyneren.parser, not the app's usecases package. It is still
        // resolved by type alone.
        val attachfilestonoteUseCase: AttachFilesToNoteUseCase = receiver.dkodein.Instance(TT(ImportAttachFilesRef()), null)
        val createpdfnoteUseCase: CreatePdfNoteUseCase = receiver.dkodein.Instance(TT(ImportCreatePdfNoteRef()), null)

        // Arguments are positional, so this order has to follow ImportViewModel's constructor
        // exactly whenever parameters are added or reordered.
        return ImportViewModel(context, policyRepository, filesystemRepository, authorizationRepository, createsimplenoteUseCase, attachfilestonoteUseCase, createpdfnoteUseCase)
    }
}
