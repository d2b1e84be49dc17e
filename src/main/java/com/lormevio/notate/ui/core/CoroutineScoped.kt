/*
 * Gives any implementer a coroutine scope on the Default dispatcher that is backed by one Job per
 * instance and that logs uncaught failures under the implementer's class name. The Job lives in a
 * weakly keyed, synchronized map, so it is dropped once its owner is collected.
 */
package com.lormevio.notate.ui.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import timber.log.Timber
import java.util.WeakHashMap

private val parentJobs = WeakHashMap<CoroutineScoped, Job>()

interface CoroutineScoped : CoroutineScope, DisposableHandle {
  private val parentJob: Job
    get() = synchronized(parentJobs) {
      parentJobs.getOrPut(this) { Job() }
    }

  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Default + parentJob + CoroutineExceptionHandler { _, t ->
      Timber.tag(this::class.java.simpleName)
        .e(t)
    }

  // The cancelled Job stays in the map, so coroutines launched in this scope after dispose are
  // cancelled at once.
  override fun dispose() {
    parentJob.cancel()
  }
}
