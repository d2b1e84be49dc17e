/*
 * Decides whether a server item differs from its stored copy by comparing the two change keys.
 */
package com.lormevio.notate.service.ews

class IsDifferentFromLocalBlock(private val service: EwsFlaggedItemsService, private val item: IExchangeItem) {

    suspend fun run(): Boolean {

        // The item must carry an ewsSpecificId, or the !! throws NullPointerException.
        val localChangeKey = service.flaggedEmailsRepository.findByEwsId(item.ewsSpecificId!!.id)?.ewsSpecificId?.changeKey
        // True when there is no local copy, the stored change key is null, or the keys differ;
        // only equal keys give false.
        return localChangeKey == null || localChangeKey != item.ewsSpecificId!!.changeKey

    }

}
