/*
 * Kodein provider returning a new DefaultPolicyStorage on each call; the storage takes no
 * arguments, so nothing is looked up from the binding context.
 */
package com.lormevio.notate.di

import com.lormevio.notate.data.storage.policy.DefaultPolicyStorage
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Provider for DefaultPolicyStorage (no dependencies).
 */
internal object DefaultPolicyStorageProvider : (NoArgSimpleBindingKodein<Any?>) -> DefaultPolicyStorage {
    override fun invoke(
        noArgSimpleBindingDI: NoArgSimpleBindingKodein<Any?>
    ): DefaultPolicyStorage {
        return DefaultPolicyStorage()
    }
}
