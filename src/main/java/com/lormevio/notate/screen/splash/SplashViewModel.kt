/*
 * Runs the splash screen's startup sequence and exposes its progress as posted values and one-shot
 * events. waitForPolicies starts one coroutine that waits for the Authorized state, then requests
 * the license-key policy, test-writes to the cache directory, starts server sync for the exchange
 * notebook and posts gotoNextScreenEvent. If the storage probe fails, freeSpaceWarningEvent is
 * posted instead and navigation does not happen. tryToEnableDebugMode keeps a separate tap counter
 * that triggers emailing logs.
 */
package com.lormevio.notate.screen.splash

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.model.AuthorizationState
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.authorizaton.IAuthorizationRepository
import com.lormevio.notate.repository.logs.ILogsRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.ui.core.CoroutineScopedViewModel
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.event
import com.lormevio.notate.ui.extension.mutable
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class SplashViewModel(
    private val context: Context,
    private val exchangeAccountRepository: SupportExchangeAccountRepository,
    private val syncManager: SyncManager,
    private val policyRepository: IPolicyRepository,
    private val logsRepository: ILogsRepository,
    private val authorizationRepository: IAuthorizationRepository
) : CoroutineScopedViewModel() {

    companion object {
        private val TAG = SplashViewModel::class.java.simpleName

        private const val CHECKED_BUFFER_SIZE = 10000
        private const val CHECKED_FREE_SPACE_SIZE = 200000000
    }

    /**
     * The counter is read before it is decremented, so calls one to eight see 8 down to 1, and the
     * ninth and every later call see zero or less and send logs.
     */
    private var debugModeCounter = 8

    val isRetrievingPolicies = mutable(false)
    val freeSpaceWarningEvent = event<Unit>()
    val gotoNextScreenEvent = event<Unit>()

    private var waitJob: Job? = null

    fun waitForPolicies() {
        // A recreated activity calls this again; a wait still running is kept, not doubled.
        if (waitJob?.isActive == true) return
        waitJob = launch {
            waitAuthorizationState()
            delay(1000L)
            // This child coroutine sets the progress flag 400 ms after the one-second pause, while
            // the policy request runs; the flag is never reset here.
            launch {
                delay(400L)
                isRetrievingPolicies.postValue(true)
            }

            policyRepository.getPolicy(Policy.LicenseKey::class.java)

            // When the probe fails, the warning event has already been posted and no navigation
            // follows.
            if (checkTheFreeSpace()) {
                startSynchronization()
                gotoNextScreenEvent.postValue(Event(Unit))
            }
        }
    }

    private suspend fun waitAuthorizationState() {
        // The predicate accepts only AuthorizationState.Authorized.
        authorizationRepository.getState().openSubscription().waitForExpectedValue { state ->
            return@waitForExpectedValue state == AuthorizationState.Authorized
        }
    }

    // Writes CHECKED_FREE_SPACE_SIZE bytes into a temporary file to make sure the storage has room.
    private suspend fun checkTheFreeSpace() : Boolean {
        // The file is created outside the try block, so a failure here escapes this method instead
        // of posting the warning.
        val outputFile: File = File.createTempFile("check_", "", context.cacheDir)
        try {
            // toByte wraps, so the bytes repeat 0..255 (for example, i = 256 gives 0).
            val buffer = ByteArray(CHECKED_BUFFER_SIZE) { i -> i.toByte() }
            outputFile.outputStream().use {
                // 200000000 / 10000 gives 20000 writes of the buffer.
                for (i in 0 until CHECKED_FREE_SPACE_SIZE / CHECKED_BUFFER_SIZE) {
                    it.write(buffer)
                    it.flush()
                }
            }
            return true
        }
        catch (e : Exception) {
            Timber.tag(TAG).e(e, "checkTheFreeSpace")
            freeSpaceWarningEvent.postValue(Event(Unit))
            return false
        }
        finally {
            // The probe file is removed on both success and failure.
            outputFile.delete()
        }
    }

    private fun startSynchronization() {
        // If no notebook is returned, sync is skipped, but the caller still navigates.
        exchangeAccountRepository.getEWSNotebook()?.let { notebook ->
            syncManager.clearLocked(notebook.id)
            syncManager.startServerSync(notebook.id)
        }
    }

    fun tryToEnableDebugMode() {
        if (debugModeCounter-- <= 0)
            logsRepository.sendLogsByEmail()
    }
}
