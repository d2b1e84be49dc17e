/*
 * Applies an authorization state through a suspend call, so callers need a coroutine.
 */
package com.lormevio.notate.repository.authorizaton

import com.lormevio.notate.model.AuthorizationState

interface IAuthorizationControlRepository {
    suspend fun applyState(authorizationState: AuthorizationState)
}
