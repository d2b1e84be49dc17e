/*
 * Holds the authorization state in a conflated broadcast channel that starts as Authorized.
 * Subscribers see only the latest value, and every call returns the same channel instance.
 */
package com.lormevio.notate.data.storage.authorization

import com.lormevio.notate.model.AuthorizationState
import com.lormevio.notate.repository.authorizaton.IAuthorizationRepository
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class AuthorizationStorage : IAuthorizationRepository {
    private val state = ConflatedBroadcastChannel<AuthorizationState>(AuthorizationState.Authorized)

    override fun getState(): BroadcastChannel<AuthorizationState> = state
}
