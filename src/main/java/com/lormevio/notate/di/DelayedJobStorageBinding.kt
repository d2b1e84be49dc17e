/*
 * Builds a DelayedJobStorage from the container's Context; as a function object it can be passed
 * wherever a binding lambda is expected.
 */
package com.lormevio.notate.di

import android.content.Context

import com.lormevio.notate.data.storage.delayedjob.DelayedJobStorage

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object DelayedJobStorageBinding : (NoArgSimpleBindingKodein<Any?>) -> DelayedJobStorage {
    override fun invoke(bind: NoArgSimpleBindingKodein<Any?>): DelayedJobStorage {
        // The cast throws ClassCastException if the binding scope does not implement DKodeinAware,
        // and then nothing is resolved.
        val kodein = (bind as DKodeinAware).dkodein
        val context: Context = kodein.Instance(TT(object : TypeReference<Context>() {}), null)
        return DelayedJobStorage(context)
    }
}
