/*
 * Builds PdfExportStorage from a Context, the user-preferences and file-system repository
 * interfaces and the attachments repository. Each dependency is resolved untagged from the
 * container in turn, then passed in the order the constructor declares.
 */
package com.lormevio.notate.di

import android.content.Context

import com.lormevio.notate.data.storage.pdfexporter.PdfExportStorage
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object PdfExportStorageBinding : (NoArgBindingKodein<Any?>) -> PdfExportStorage {
    override fun invoke(bind: NoArgBindingKodein<Any?>): PdfExportStorage {
        val kodein = (bind as DKodeinAware).dkodein
        val context: Context = kodein.Instance(TT(object : TypeReference<Context>() {}), null)
        val preferencesRepository: IUserPreferencesRepository =
            kodein.Instance(TT(object : TypeReference<IUserPreferencesRepository>() {}), null)
        val fileSystemRepository: IFileSystemRepository =
            kodein.Instance(TT(object : TypeReference<IFileSystemRepository>() {}), null)
        // Requested by its concrete class, unlike the two interfaces above, so the container needs
        // a binding for exactly this type.
        val attachmentsRepository: SupportAttachmentsRepository =
            kodein.Instance(TT(object : TypeReference<SupportAttachmentsRepository>() {}), null)
        // Arguments are positional, so any reordering of the PdfExportStorage parameters must be
        // mirrored in this call.
        return PdfExportStorage(
            context,
            preferencesRepository,
            fileSystemRepository,
            attachmentsRepository
        )
    }
}
