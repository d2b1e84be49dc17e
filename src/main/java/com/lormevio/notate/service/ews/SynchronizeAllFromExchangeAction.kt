/*
 * Pulls flagged emails from Exchange into local storage. It searches every folder from
 * findAllFolders plus the To-Do search folder, then fetches full details only for items the
 * service reports as differing from local. Each fetched email goes to the service, and finally the
 * service removes local entries missing from the combined list.
 */
package com.lormevio.notate.service.ews

import com.fenrobex.ews.requests.impl.types.WellKnownFolderName
import com.lormevio.notate.model.inline.EwsId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import timber.log.Timber

internal class SynchronizeAllFromExchangeAction(
    private val service: EwsFlaggedItemsService,
    private val exchangeRepository: ExchangeRepository,
) {
    suspend fun invoke(scope: CoroutineScope) {
        Timber.tag(EwsFlaggedItemsService.TAG).v("synchronizeAllFromExchange()")

        val isDifferentFromLocal: suspend (IExchangeItem) -> Boolean = { exchangeItem ->
            service.isDifferentFromLocal(exchangeItem)
        }

        // The To-Do search folder is queried while the regular folders are scanned one by one.
        val flaggedEmailsInToDoSearch = scope.async {
            exchangeRepository.findFlaggedEmails(WellKnownFolderName.ToDoSearch)
        }
        // Folders are searched one after another; a failed search here, or in the awaited To-Do
        // query, ends the whole run before anything is synced.
        val flaggedEmails = exchangeRepository.findAllFolders()
            .map { exchangeRepository.findFlaggedEmails(EwsId(it.ewsId!!)) }
            .flatten() + flaggedEmailsInToDoSearch.await()

        for (exchangeItem in flaggedEmails) {
            try {
                if (isDifferentFromLocal(exchangeItem)) {
                    val flaggedEmail = exchangeRepository.getFlaggedEmail(exchangeItem.ewsSpecificId!!)
                    service.synchronizeOneFromExchange(flaggedEmail)
                }
            } catch (e: Exception) {
                Timber.tag(EwsFlaggedItemsService.TAG).e(e, "can't synchronize one flagged item")
            }
        }

        service.deleteNonexistentFromExchange(flaggedEmails)
    }

}
