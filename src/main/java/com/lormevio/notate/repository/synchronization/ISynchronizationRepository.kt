/*
 * Defines the synchronization contract: callers start or stop syncing flagged items via
 * applyState, request a full run with synchronizeAll, and observe progress on the broadcast state
 * channel.
 */
package com.lormevio.notate.repository.synchronization

import com.lormevio.notate.model.SynchronizationState

import kotlinx.coroutines.channels.BroadcastChannel

interface ISynchronizationRepository {

    sealed class Action {

        object StartFlaggedItemsSynchronization : Action()

        object StopFlaggedItemsSynchronization : Action()
    }

    val state: BroadcastChannel<SynchronizationState>

    fun applyState(action: Action)

    fun synchronizeAll()
}
