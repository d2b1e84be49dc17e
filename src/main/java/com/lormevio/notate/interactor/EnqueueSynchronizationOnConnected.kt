/*
 * Enqueues a delayed job constrained to a connected network; when it runs it logs, then starts a
 * full synchronization only if the app is in the foreground.
 */
package com.lormevio.notate.interactor

import com.lormevio.notate.extension.timber
import com.lormevio.notate.model.AppLifecycleState
import com.lormevio.notate.model.DelayedConstraints
import com.lormevio.notate.repository.app_lifecycle.IAppLifecycleRepository
import com.lormevio.notate.repository.delayedjob.IDelayedJobRepository
import com.lormevio.notate.repository.synchronization.ISynchronizationRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class EnqueueSynchronizationOnConnected(
    private val delayedJobRepository: IDelayedJobRepository,
    private val synchronizationRepository: ISynchronizationRepository,
    private val appLifecycleRepository: IAppLifecycleRepository
) {
    operator fun invoke() = delayedJobRepository.enqueue(DelayedConstraints.RequiredConnected) {
        timber.v("Connected")
        // runBlocking lets the job body call the suspending flow and sync functions, blocking its
        // thread until they finish; first() reads one lifecycle state instead of observing later
        // ones.
        runBlocking {
            // Only synchronize while the application is in foreground.
            if (appLifecycleRepository.state.first() == AppLifecycleState.Foreground) synchronizationRepository.synchronizeAll()
        }
    }
}
