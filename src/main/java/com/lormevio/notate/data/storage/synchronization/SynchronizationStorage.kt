/*
 * Keeps the synchronization flags in a conflated broadcast channel, so subscribers see only the
 * latest state, and starts a server sync for one notebook on request. applyState derives each new
 * state from the current one.
 */
package com.lormevio.notate.data.storage.synchronization

import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.model.SynchronizationState
import com.lormevio.notate.repository.synchronization.ISynchronizationRepository
import com.lormevio.notate.sync.SyncManager
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class SynchronizationStorage(private val syncManager: SyncManager,
                             private val exchangeAccountRepository: SupportExchangeAccountRepository)
    : ISynchronizationRepository {

    override val state = ConflatedBroadcastChannel(initialState)

    override fun synchronizeAll() {
        // When the account repository returns no notebook, the chain stops at null and no sync
        // starts.
        exchangeAccountRepository.getEWSNotebook()?.let { notebook ->
            syncManager.startServerSync(notebook.id)
        }
    }

    override fun applyState(action: ISynchronizationRepository.Action) {
        // Locking on the channel makes read, copy and offer one step, so two concurrent actions
        // cannot both copy the same old state and lose one change.
        synchronized(state) {
            val oldState = state.value
            val newState = when (action) {
                ISynchronizationRepository.Action.StartFlaggedItemsSynchronization ->
                    oldState.copy(isFlaggedItemsSynchronized = true)
                ISynchronizationRepository.Action.StopFlaggedItemsSynchronization ->
                    oldState.copy(isFlaggedItemsSynchronized = false)
            }
            state.offer(newState)
        }
    }

    companion object {
        private val initialState = SynchronizationState(
                isFlaggedItemsSynchronized = false)
    }
}
