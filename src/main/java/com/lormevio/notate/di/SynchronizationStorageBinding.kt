/*
 * Builds SynchronizationStorage from the container's SyncManager and Exchange-account support
 * repository, resolving them in constructor order; unlike most bindings here it needs no Context.
 */
package com.lormevio.notate.di

import com.lormevio.notate.data.storage.synchronization.SynchronizationStorage
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.sync.SyncManager

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object SynchronizationStorageBinding : (NoArgSimpleBindingKodein<Any?>) -> SynchronizationStorage {
    override fun invoke(bind: NoArgSimpleBindingKodein<Any?>): SynchronizationStorage {
        val kodein = (bind as DKodeinAware).dkodein
        // Both dependencies are looked up untagged by concrete type; a missing binding for either
        // stops construction before SynchronizationStorage is created.
        val syncManager: SyncManager = kodein.Instance(TT(object : TypeReference<SyncManager>() {}), null)
        val supportExchangeAccountRepository: SupportExchangeAccountRepository =
            kodein.Instance(TT(object : TypeReference<SupportExchangeAccountRepository>() {}), null)
        return SynchronizationStorage(syncManager, supportExchangeAccountRepository)
    }
}
