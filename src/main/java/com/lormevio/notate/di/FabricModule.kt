/*
 * Registers a singleton application lifecycle listener that, when the app is created, starts
 * Fabric with the Crashlytics kit only if the crash reports policy is enabled. The policy
 * repository and the string tagged FabricIdentifier are resolved once, when the singleton is first
 * built.
 */
package com.lormevio.notate.di

import android.app.Application
import com.crashlytics.android.Crashlytics
import com.lormevio.notate.model.IApplicationLifecycleListener
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.policy.IPolicyRepository
import io.fabric.sdk.android.Fabric
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

val fabricModule = Kodein.Module("FabricModule") {
    // inSet adds this listener to a set binding of lifecycle listeners instead of binding the
    // listener type on its own.
    bind<IApplicationLifecycleListener>().inSet() with singleton {
        val policyRepository: IPolicyRepository = instance()
        val fabricIdentifier: String = instance(tag = "FabricIdentifier")
        object : IApplicationLifecycleListener {
            override fun onCreate(app: Application) {
                // The policy is read on a coroutine, so onCreate returns before Fabric is started.
                GlobalScope.launch {
                    // Crash reporting is started only when the crash reports policy allows it
                    val policy = policyRepository.getPolicy(Policy.CrashReports::class.java) as IBooleanPolicy
                    if (policy.isEnabled) {
                        Fabric.with(
                            Fabric.Builder(app)
                                .appIdentifier(fabricIdentifier)
                                .kits(Crashlytics())
                                .build()
                        )
                    }
                }
            }
        }
    }
}
