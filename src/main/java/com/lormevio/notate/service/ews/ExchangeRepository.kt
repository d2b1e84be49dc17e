/*
 * Declares the Exchange operations the sync code relies on: listing folders, searching flagged
 * emails by well-known folder or by folder id, fetching one email by id and change key, and
 * sending an update.
 */
package com.lormevio.notate.service.ews

import com.fenrobex.ews.EWSAuthFailure
import com.fenrobex.ews.requests.impl.types.WellKnownFolderName
import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.inline.EwsId
import com.lormevio.notate.model.inline.EwsSpecificId

interface ExchangeRepository {
    suspend fun updateFlaggedEmail(flaggedEmail: FlaggedEmail): EwsSpecificId?

    @Throws(EWSAuthFailure::class)
    suspend fun getFlaggedEmail(ewsId: EwsSpecificId): IExchangeFlaggedEmail

    suspend fun findFlaggedEmails(wellKnownFolderName: WellKnownFolderName): List<IExchangeItem>

    suspend fun findFlaggedEmails(folderId: EwsId): List<IExchangeItem>

    suspend fun findAllFolders(): List<IExchangeFolder>
}
