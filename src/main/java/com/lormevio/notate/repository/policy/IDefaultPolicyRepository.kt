/*
 * Returns a non-null default policy of the requested class, synchronously.
 */
package com.lormevio.notate.repository.policy

import com.lormevio.notate.model.Policy

interface IDefaultPolicyRepository {
    fun <T : Policy> getPolicy(clazz: Class<T>): T
}
