/*
 * Applies a whole set of policies in one call and returns nothing.
 */
package com.lormevio.notate.repository.policy

import com.lormevio.notate.model.Policy

interface IPolicyControlRepository {
    fun applyPolicies(policies: Set<Policy>)
}
