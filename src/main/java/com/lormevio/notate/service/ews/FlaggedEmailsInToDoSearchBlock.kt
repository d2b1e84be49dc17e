package com.lormevio.notate.service.ews

import com.fenrobex.ews.requests.impl.types.WellKnownFolderName

class FlaggedEmailsInToDoSearchBlock(private val service: EwsFlaggedItemsService, private val exchangeRepository: ExchangeRepository) {

    suspend fun run() = service.safeServerQuery(emptyList()) {
        exchangeRepository.findFlaggedEmails(WellKnownFolderName.ToDoSearch)
    }

}
