/*
 * Callback for edits to a plain text field cell or to a physical address cell in the list.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders

import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter

interface IDataListChangeListener
{
	fun onTextFieldChanged(changedItem: ScannedDetailsEditAdapter.Cell.TextField)

	fun onTextFieldPhysicalAddressChanged(changedItem: ScannedDetailsEditAdapter.Cell.AddressField)
}
