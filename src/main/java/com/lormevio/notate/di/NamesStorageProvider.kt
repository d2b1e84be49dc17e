/*
 * Resolves the untagged Context binding from Kodein through NamesStorageContextRef and constructs
 * a new NamesStorage around it on each call; nothing else is fetched.
 */
package com.lormevio.notate.di

import com.lormevio.notate.storage.NamesStorage
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Provider for NamesStorage.
 */
internal object NamesStorageProvider : (NoArgSimpleBindingKodein<Any?>) -> NamesStorage {
    override fun invoke(noArgSimpleBindingDI: NoArgSimpleBindingKodein<Any?>): NamesStorage {
        val context = noArgSimpleBindingDI.dkodein.Instance(TT(NamesStorageContextRef()), null)
        return NamesStorage(context)
    }
}
