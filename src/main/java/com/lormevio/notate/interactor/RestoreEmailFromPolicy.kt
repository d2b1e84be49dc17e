/*
 * Fills the stored Exchange credential's email from the default-email policy, but only when the
 * stored email is blank and the policy value is not.
 */
package com.lormevio.notate.interactor

import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.exchangeaccount.IExchangeAccountRepository
import com.lormevio.notate.repository.policy.IPolicyRepository

class RestoreEmailFromPolicy(
    private val policyRepository: IPolicyRepository,
    private val exchangeAccountRepository: IExchangeAccountRepository
) {
    suspend operator fun invoke() {
        // The !! throws if no credential is stored, so this must run after an account exists.
        val storedCredential = exchangeAccountRepository.findCredential()!!

        // If an email address is stored, we keep it instead of the defaults.
        if (storedCredential.credential.userEmail.isNotBlank()) return

        val policyEmail = (policyRepository.getPolicy(Policy.DefaultExchangeEmail::class.java) as Policy.DefaultExchangeEmail).value
        if (policyEmail.isNotBlank()) {
            // Only userEmail is replaced; every other credential field is copied unchanged before
            // saving.
            val credential = storedCredential.copy(credential = storedCredential.credential.copy(userEmail = policyEmail))
            exchangeAccountRepository.save(credential)
        }
    }
}
