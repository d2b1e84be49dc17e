/*
 * Builds a new SyncStorage from the notes and tasks repositories found in Kodein, each resolved
 * with a null tag through its own Ref class.
 */
package com.lormevio.notate.di

import com.lormevio.notate.storage.SyncStorage
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Provider for SyncStorage.
 * Needs SupportNotesRepository and SupportTasksRepository (resolved through the Ref classes).
 */
internal object SyncStorageProvider : (NoArgSimpleBindingKodein<Any?>) -> SyncStorage {
    override fun invoke(
        noArgSimpleBindingDI: NoArgSimpleBindingKodein<Any?>
    ): SyncStorage {
        val notes = noArgSimpleBindingDI.dkodein.Instance(TT(SyncStorageNotesRef()), null)
        val tasks = noArgSimpleBindingDI.dkodein.Instance(TT(SyncStorageTasksRef()), null)
        // Both lookups finish before construction, so a missing binding for either repository
        // stops SyncStorage from being created.
        return SyncStorage(
            notes,
            tasks
        )
    }
}
