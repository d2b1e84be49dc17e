/*
 * Callback through which an edited list of business card contact items is handed back.
 */
package com.lormevio.notate.business_card_scanner.scanned_details

import com.lormevio.notate.model.business_cards.DataBusinessCardItem

interface ISettingsDetailsListener {
    fun onItemsChange(contactItemsList: ArrayList<DataBusinessCardItem>)
}
