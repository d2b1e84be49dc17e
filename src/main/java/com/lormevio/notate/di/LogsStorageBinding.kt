/*
 * Builds LogsStorage from a Context plus the email and device-configuration repositories, each
 * resolved from the container in the order the constructor takes them.
 */
package com.lormevio.notate.di

import android.content.Context

import com.lormevio.notate.data.storage.logs.LogsStorage
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository
import com.lormevio.notate.repository.email.IEmailRepository

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object LogsStorageBinding : (NoArgBindingKodein<Any?>) -> LogsStorage {
    override fun invoke(bind: NoArgBindingKodein<Any?>): LogsStorage {
        // Throws ClassCastException when the scope does not implement DKodeinAware.
        val kodein = (bind as DKodeinAware).dkodein
        val context: Context = kodein.Instance(TT(object : TypeReference<Context>() {}), null)
        val emailRepository:
                IEmailRepository = kodein.Instance(TT(object : TypeReference<IEmailRepository>() {}), null)
        // Both repositories are requested by interface type, so LogsStorage receives whichever
        // implementations the container binds to those interfaces.
        val deviceConfigurationRepository:
                IDeviceConfigurationRepository =
                kodein.Instance(TT(object : TypeReference<IDeviceConfigurationRepository>() {}), null)
        return LogsStorage(context, emailRepository, deviceConfigurationRepository)
    }
}
