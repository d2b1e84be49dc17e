/*
 * Starts synchronization when the application is created: onCreate resolves the
 * enqueue-on-connected interactor from the binding's Kodein context and invokes it.
 */
package com.lormevio.notate.di

import android.app.Application
import com.lormevio.notate.interactor.EnqueueSynchronizationOnConnected
import com.lormevio.notate.model.IApplicationLifecycleListener
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

class SynchronizationLifecycleListener(private val kodein: NoArgSimpleBindingKodein<out Any?>) : IApplicationLifecycleListener {
    override fun onCreate(app: Application) {
        // The interactor is looked up only when onCreate runs, not when the listener is built.
        val enqueueOnConnected: EnqueueSynchronizationOnConnected = kodein.instance()
        enqueueOnConnected()
    }
}
