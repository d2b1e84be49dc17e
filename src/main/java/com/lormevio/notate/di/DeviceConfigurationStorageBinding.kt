/*
 * Builds a DeviceConfigurationStorage from the container's Context, resolving that one dependency
 * and passing it straight to the constructor.
 */
package com.lormevio.notate.di

import android.content.Context

import com.lormevio.notate.data.storage.deviceconfiguration.DeviceConfigurationStorage

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object DeviceConfigurationStorageBinding : (NoArgSimpleBindingKodein<Any?>) -> DeviceConfigurationStorage {
    override fun invoke(bind: NoArgSimpleBindingKodein<Any?>): DeviceConfigurationStorage {
        val kodein = (bind as DKodeinAware).dkodein
        // The anonymous TypeReference subclass keeps the full type at runtime, and the null tag
        // asks for the untagged Context binding.
        val context: Context = kodein.Instance(TT(object : TypeReference<Context>() {}), null)
        return DeviceConfigurationStorage(context)
    }
}
