/*
 * Builds an OpenInAndroidStorage when Kodein invokes this binding function, and fills each of its
 * six named constructor parameters from the container. Every dependency is fetched by an untagged
 * lookup that is keyed by a type token from this package.
 */
package com.lormevio.notate.di

import com.lormevio.notate.storage.openin.OpenInAndroidStorage
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

// Builds an OpenInAndroidStorage from instances resolved through the Kodein container
internal object OpenInAndroidStorageProvider : (NoArgSimpleBindingKodein<out Any?>) -> OpenInAndroidStorage {

    /**
     * Casting di to DKodeinAware gives direct retrieval. A receiver without that interface makes
     * the cast throw ClassCastException.
     */
    override fun invoke(di: NoArgSimpleBindingKodein<out Any?>): OpenInAndroidStorage {
        // Because the arguments are named, the order here can differ from the constructor's
        // without sending a dependency to the wrong parameter.
        return OpenInAndroidStorage(
            context = (di as DKodeinAware).dkodein.Instance(TT(ContextTypeReference()), null),
            notesRepository = (di as DKodeinAware).dkodein.Instance(TT(SupportNotesRepositoryTypeReference()), null),
            fileSystemRepository = (di as DKodeinAware).dkodein.Instance(TT(IFileSystemRepositoryTypeReference()), null),
            attachmentsRepository = (di as DKodeinAware).dkodein.Instance(TT(SupportAttachmentsRepositoryTypeReference()), null),
            userPreferencesRepository = (di as DKodeinAware).dkodein.Instance(TT(IUserPreferencesRepositoryTypeReference()), null),
            pdfExportRepository = (di as DKodeinAware).dkodein.Instance(TT(IPdfExportRepositoryTypeReference()), null),
        )
    }
}
