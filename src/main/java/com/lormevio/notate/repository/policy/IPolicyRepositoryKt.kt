/*
 * Adds reified and blocking shortcuts over IPolicyRepository.getPolicy, under the class name
 * IPolicyRepositoryKt for Java callers.
 */
@file:JvmName("IPolicyRepositoryKt")

package com.lormevio.notate.repository.policy

import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy
import kotlinx.coroutines.runBlocking

suspend inline fun <reified T : Policy> IPolicyRepository.policy(): T =
        this.getPolicy(T::class.java)

/**
 * T must be both a Policy and an IBooleanPolicy, which makes isEnabled available on the result.
 */
suspend inline fun <reified T> IPolicyRepository.isEnabled(): Boolean
        where T : Policy,
              T : IBooleanPolicy =
        this.getPolicy(T::class.java).isEnabled

fun <T : Policy> IPolicyRepository.supportGetPolicy(clazz: Class<T>): T {
    // Blocks the calling thread until getPolicy returns.
    return runBlocking {
        this@supportGetPolicy.getPolicy(clazz)
    }
}
