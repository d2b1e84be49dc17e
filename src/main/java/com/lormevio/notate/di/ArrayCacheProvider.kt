/*
 * Kodein provider that returns a new ArrayCache on each call; the simple binding context it
 * receives goes unused.
 */
package com.lormevio.notate.di

import com.lormevio.notate.cache.ArrayCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Provider for ArrayCache (no dependencies).
 */
internal object ArrayCacheProvider : (NoArgSimpleBindingKodein<Any?>) -> ArrayCache {
    override fun invoke(noArgSimpleBindingDI: NoArgSimpleBindingKodein<Any?>): ArrayCache {
        return ArrayCache()
    }
}
