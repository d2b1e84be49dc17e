package com.lormevio.notate.ui.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import timber.log.Timber

interface CoroutineScoped : CoroutineScope, DisposableHandle {
  private val parentJob: Job
    get() = lazy(this) {
      Job()
    }.value

  /**
   * Work runs on the Default dispatcher, and uncaught failures are logged under the implementing
   * class's simple name.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Default + parentJob + CoroutineExceptionHandler { _, t ->
      Timber.tag(this::class.java.simpleName)
        .e(t)
    }

  override fun dispose() {
    parentJob.cancel()
  }
}
