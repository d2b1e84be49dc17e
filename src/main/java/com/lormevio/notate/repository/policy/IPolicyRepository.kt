/*
 * Streams the current policy set as a Flow and fetches a single policy by its class.
 */
package com.lormevio.notate.repository.policy

import com.lormevio.notate.model.Policy
import kotlinx.coroutines.flow.Flow

interface IPolicyRepository {
    fun getPolicies(): Flow<Set<Policy>>
    suspend fun <T : Policy> getPolicy(clazz: Class<T>): T
}
