/*
 * Implements ExchangeRepository over one EWS client built from the injected HTTP, file system,
 * credential and dispatcher objects. Every method checks the client's response with assertResponse
 * before reading result with !!, so a missing or failed response surfaces as
 * ServerNetworkException. Both flagged-email searches page through results by offset and drop task
 * items. Folder listing drops the folder shown as Deleted Items, and an update whose result is not
 * Success becomes ServerConflictException.
 */
package com.lormevio.notate.service.ews

import com.fenrobex.ews.EWS
import com.fenrobex.ews.EWSAuthFailure
import com.fenrobex.ews.requests.impl.support.EWSId
import com.fenrobex.ews.requests.impl.types.Item
import com.fenrobex.ews.requests.impl.types.WellKnownFolderName
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.inline.ChangeKey
import com.lormevio.notate.model.inline.EwsId
import com.lormevio.notate.model.inline.EwsSpecificId
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.service.sync.e.ServerConflictException
import kotlinx.coroutines.CoroutineDispatcher

class ExchangeStorage constructor(
    httpRepository: IHttpRepository,
    fileSystemRepository: IFileSystemRepository,
    exchangeCredential: ExchangeCredential,
    coroutineDispatcher: CoroutineDispatcher,
) : ExchangeRepository {
    /**
     * Created once per storage, so every call shares this client and its credential.
     */
    val ews: EWS = EWS(httpRepository, fileSystemRepository, exchangeCredential, coroutineDispatcher)

    override suspend fun findAllFolders(): List<IExchangeFolder> {
        val response = ews.findFoldersDeep("msgfolderroot")
        assertResponse(response)

        return response.result!!.commonFolderList
            .filter { it.displayName != "Deleted Items" }
    }

    override suspend fun findFlaggedEmails(wellKnownFolderName: WellKnownFolderName): List<IExchangeItem> {
        val items: MutableList<Item> = mutableListOf()
        var offset = 0
        var totalCount: Int
        // Each page starts at the number of items already collected. The loop stops once that
        // number equals totalItemsInView or the page includes the last item; for example, 120
        // items in pages of 50 are fetched at offsets 0, 50 and 100.
        do {
            val response = ews.findFlaggedEmails(wellKnownFolderName, offset)
            assertResponse(response)
            items += response.result!!.items
            offset += response.result!!.items.size
            totalCount = response.result!!.totalItemsInView
        } while (items.size != totalCount && !response.result!!.includesLastItemInRange())

        return items.filter { it.itemClass != "IPM.Task" }
    }

    /**
     * Pages the same way as the overload above, but searches the folder given by its raw id.
     */
    override suspend fun findFlaggedEmails(folderId: EwsId): List<IExchangeItem> {
        val items: MutableList<Item> = mutableListOf()
        var offset = 0
        var totalCount: Int
        do {
            val response = ews.findFlaggedEmails(folderId.value, offset)
            assertResponse(response)
            items += response.result!!.items
            offset += response.result!!.items.size
            totalCount = response.result!!.totalItemsInView
        } while (items.size != totalCount && !response.result!!.includesLastItemInRange())

        return items.filter { it.itemClass != "IPM.Task" }
    }

    @Throws(EWSAuthFailure::class)
    override suspend fun getFlaggedEmail(ewsId: EwsSpecificId): IExchangeFlaggedEmail {
        // Sends the change key along with the id, so the request names one specific version of the
        // item.
        val response = ews.getItem(EWSId(ewsId.id.value, ewsId.changeKey.value))
        assertResponse(response)
        return response.result!!
    }

    override suspend fun updateFlaggedEmail(flaggedEmail: FlaggedEmail): EwsSpecificId {
        val response = ews.updateFlaggedEmail(flaggedEmail)
        assertResponse(response)
        val updatedEwsId = response.result!!.itemId
        // A reply that arrives but is not Success counts as a conflict; the exception carries the
        // change key the server returned.
        if (response.result!!.responseClass != "Success") {
            throw ServerConflictException(updatedEwsId.f2_changeKey)
        } else {
            return EwsSpecificId.create(updatedEwsId.f1_id, updatedEwsId.f2_changeKey)
        }
    }
}
