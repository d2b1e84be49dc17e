/*
 * Creates a SyncManager from the Set of ISyncProvider bound in Kodein. The set type is captured
 * through SyncManagerProvidersRef so its element type survives erasure, and the set goes to the
 * constructor unchanged, empty or not.
 */
package com.lormevio.notate.di

import com.lormevio.notate.sync.ISyncProvider
import com.lormevio.notate.sync.SyncManager
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Provider for SyncManager.
 */
internal object SyncManagerProvider : (NoArgSimpleBindingKodein<Any?>) -> SyncManager {
    override fun invoke(noArgSimpleBindingDI: NoArgSimpleBindingKodein<Any?>): SyncManager {
        val providers: Set<ISyncProvider> = noArgSimpleBindingDI.dkodein
            .Instance(TT(SyncManagerProvidersRef()), null)
        return SyncManager(providers)
    }
}
