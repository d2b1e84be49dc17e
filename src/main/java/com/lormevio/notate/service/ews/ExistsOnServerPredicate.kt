/*
 * Reports whether any server item shares a local flagged email's EWS id; change keys are ignored,
 * and server items without an id never match.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.model.FlaggedEmail

class ExistsOnServerPredicate(private val exchangeItems : List<IExchangeItem>) : (FlaggedEmail) -> Boolean {

    override fun invoke(localFlaggedEmail: FlaggedEmail): Boolean {

        return exchangeItems.any { it.ewsSpecificId?.id == localFlaggedEmail.ewsSpecificId.id }
    }
}
