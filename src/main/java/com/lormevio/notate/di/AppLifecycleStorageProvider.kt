/*
 * Kodein provider function that ignores its binding context and returns a new AppLifecycleStorage
 * on every call.
 */
package com.lormevio.notate.di

import com.lormevio.notate.storage.app_lifecycle.AppLifecycleStorage
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Provider for AppLifecycleStorage (no dependencies).
 */
internal object AppLifecycleStorageProvider : (NoArgBindingKodein<Any?>) -> AppLifecycleStorage {
    override fun invoke(noArgBindingDI: NoArgBindingKodein<Any?>): AppLifecycleStorage {
        // Sharing of this instance is settled by whichever binding registers the provider.
        return AppLifecycleStorage()
    }
}
