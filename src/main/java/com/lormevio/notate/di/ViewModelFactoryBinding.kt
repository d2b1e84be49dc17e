/*
 * Builds a ViewModelFactory from the binding's Kodein container. It hands the factory the
 * synchronous direct (DKodein) view of the whole container instead of individually resolved
 * dependencies.
 */
package com.lormevio.notate.di

import com.lormevio.notate.ui.extension.ViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.direct

internal object ViewModelFactoryBinding : (NoArgBindingKodein<Any?>) -> ViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any?>): ViewModelFactory {
        val kodein = binding.kodein
        return ViewModelFactory(kodein.direct)
    }
}
