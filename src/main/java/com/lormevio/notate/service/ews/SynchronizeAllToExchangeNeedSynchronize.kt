/*
 * Predicate for the to-Exchange sync: only emails whose status is SYNCING_TO_EXCHANGE pass.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.SyncStatus

internal object SynchronizeAllToExchangeNeedSynchronize : (FlaggedEmail) -> Boolean {
    override fun invoke(email: FlaggedEmail): Boolean =
        email.syncStatus == SyncStatus.SYNCING_TO_EXCHANGE
}
