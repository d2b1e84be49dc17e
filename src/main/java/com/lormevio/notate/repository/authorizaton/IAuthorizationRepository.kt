/*
 * Hands out a BroadcastChannel of authorization states; each receiver opens its own subscription
 * to it.
 */
package com.lormevio.notate.repository.authorizaton

import com.lormevio.notate.model.AuthorizationState

import kotlinx.coroutines.channels.BroadcastChannel

interface IAuthorizationRepository {
    fun getState(): BroadcastChannel<AuthorizationState>
}
