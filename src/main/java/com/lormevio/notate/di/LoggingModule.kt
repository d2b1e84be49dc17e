/*
 * Adds a listener to the same lifecycle set; its onCreate starts a GlobalScope coroutine that
 * follows the policy flow and switches FileLogger on or off whenever an AllowLogging policy is
 * present. The repository and context are taken from the container once, when the singleton is
 * built.
 */
package com.lormevio.notate.di

import android.app.Application
import android.content.Context

import com.lormevio.notate.model.IApplicationLifecycleListener
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.util.FileLogger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

val loggingModule = Kodein.Module("LoggingModule") {

    // Keeps the file logger in sync with the current logging policy.
    val launchLogging = { appContext: Context, policiesRepo: IPolicyRepository ->
        GlobalScope.launch {
            policiesRepo.getPolicies().collect {
                // Only the first AllowLogging in each emitted list counts, so
                // [AllowLogging(false), AllowLogging(true)] disables logging; a list with none
                // leaves FileLogger as it was.
                it.filterIsInstance<Policy.AllowLogging>().firstOrNull()?.let { policy ->
                    FileLogger.setEnabled(appContext, policy.isEnabled)
                }
            }
        }
    }

    bind<IApplicationLifecycleListener>().inSet() with singleton {
        val repository: IPolicyRepository = instance()
        val context: Context = instance()
        object : IApplicationLifecycleListener {
            override fun onCreate(app: Application) {
                // Each onCreate call launches a separate collector that is not tied to any
                // lifecycle.
                launchLogging(context, repository)
            }
        }
    }

}
