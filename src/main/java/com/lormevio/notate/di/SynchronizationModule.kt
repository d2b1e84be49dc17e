/*
 * Adds SynchronizationLifecycleListener as a singleton element of the
 * IApplicationLifecycleListener set, handing it the binding's own Kodein context for later
 * lookups.
 */
package com.lormevio.notate.di

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.singleton
import com.lormevio.notate.model.IApplicationLifecycleListener

val synchronizationModule = Kodein.Module("SynchronizationModule") {
    bind<IApplicationLifecycleListener>().inSet() with singleton { SynchronizationLifecycleListener(this) }
}
