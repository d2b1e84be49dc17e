/*
 * Runs one synchronization pass inside the service's publishSynchronizationState. It syncs only
 * when the flagged-items policy is enabled and the license permits syncing, and otherwise does
 * nothing.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy

class PublishSynchronizationBlock(private val service: EwsFlaggedItemsService) {

    suspend fun run() {
        service.publishSynchronizationState {

            // The cast throws ClassCastException if the FlaggedItems policy is not an
            // IBooleanPolicy.
            val syncEnabled = (service.policiesRepository.getPolicy(Policy.FlaggedItems::class.java) as IBooleanPolicy).isEnabled

            // The && short-circuits, so the license is checked only after the policy allows
            // syncing.
            if (syncEnabled && service.licenseRepository.isSyncingPermitted()) {
                // An exchange account must exist by this point, or the !! throws
                // NullPointerException.
                val storage = ExchangeStorage(
                        service.httpRepository,
                        service.fileSystemRepository,
                        service.exchangeAccountRepository.getExchangeAccount()!!,
                        service.exchangeCoroutineDispatcher)
                service.synchronize(storage)
            }
        }
    }

}
