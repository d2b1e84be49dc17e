/*
 * Builds an FMController by pulling thirteen dependencies out of Kodein and passing them by
 * position to its constructor. Each dependency is located through its own TypeReference subclass,
 * which TT turns into a type token, so the lookup keeps the declared type instead of an erased
 * one.
 */
package com.lormevio.notate.di

import com.lormevio.notate.app.filemanager.FMController
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Provider for FMController.
 */
internal object FMControllerProvider : (NoArgSimpleBindingKodein<Any?>) -> FMController {
    override fun invoke(
        noArgSimpleBindingDI: NoArgSimpleBindingKodein<Any?>
    ): FMController {
        // Get all required dependencies using typed refs
        val dkodein = noArgSimpleBindingDI.dkodein
        // Lookups run top to bottom with a null tag, so each one takes the untagged binding of its
        // type; if a binding is missing, construction stops before any FMController exists.
        val context = dkodein.Instance(TT(FMControllerContextRef()), null)
        val exchangeAccountRepository = dkodein.Instance(TT(FMControllerExchangeAccountRef()), null)
        val foldersRepository = dkodein.Instance(TT(FMControllerFoldersRef()), null)
        val notesRepository = dkodein.Instance(TT(FMControllerNotesRef()), null)
        val tasksRepository = dkodein.Instance(TT(FMControllerTasksRef()), null)
        val flaggedEmailsRepository = dkodein.Instance(TT(FMControllerFlaggedEmailsRef()), null)
        val smartFoldersRepository = dkodein.Instance(TT(FMControllerSmartFoldersRef()), null)
        val attachmentsRepository = dkodein.Instance(TT(FMControllerAttachmentsRef()), null)
        val syncManager = dkodein.Instance(TT(FMControllerSyncManagerRef()), null)
        val fileSystemRepository = dkodein.Instance(TT(FMControllerFileSystemRef()), null)
        val resolveLocalFolderId = dkodein.Instance(TT(FMControllerResolveLocalFolderIdRef()), null)
        val createNote = dkodein.Instance(TT(FMControllerCreateNoteRef()), null)
        val intentUtil = dkodein.Instance(TT(FMControllerIntentUtilRef()), null)

        // Arguments are passed by position, so their order must follow FMController's constructor;
        // a new dependency needs a new Ref class, a lookup above and an argument here.
        return FMController(
            context,
            exchangeAccountRepository,
            foldersRepository,
            notesRepository,
            tasksRepository,
            flaggedEmailsRepository,
            smartFoldersRepository,
            attachmentsRepository,
            syncManager,
            fileSystemRepository,
            resolveLocalFolderId,
            createNote,
            intentUtil
        )
    }
}
