/*
 * Builds the same dependency-free AppLifecycleStorage as AppLifecycleStorageProvider, but typed
 * for the NoArgSimpleBindingKodein context, so it fits simple no-argument bindings.
 */
package com.lormevio.notate.di

import com.lormevio.notate.storage.app_lifecycle.AppLifecycleStorage
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Provider for AppLifecycleStorage (simple, no dependencies).
 */
internal object AppLifecycleStorageSimpleProvider : (NoArgSimpleBindingKodein<Any?>) -> AppLifecycleStorage {
    override fun invoke(noArgSimpleBindingDI: NoArgSimpleBindingKodein<Any?>): AppLifecycleStorage {
        return AppLifecycleStorage()
    }
}
