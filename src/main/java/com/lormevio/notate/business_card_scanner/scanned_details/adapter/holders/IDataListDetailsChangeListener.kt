/*
 * Callback contract for scanned-details rows to report label swaps, deletions and text or address
 * edits, each with the row's position.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders

import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes

interface IDataListDetailsChangeListener {
    /**
     * Gives both the old and new type so the listener sees what was replaced.
     */
    fun onDataItemLabelChanged(oldItem: ContactItemTypes, newItem: ContactItemTypes, pos: Int)
    fun onDataItemDeleted(deletedItem: ScannedDetailsAdapter.Cell, pos: Int)
    fun onTextFieldChanged(changedItem: ScannedDetailsAdapter.Cell.TextField, pos: Int)
    fun onTextFieldPhysicalAddressChanged(changedItem: ScannedDetailsAdapter.Cell.AddressField, pos: Int)
}
