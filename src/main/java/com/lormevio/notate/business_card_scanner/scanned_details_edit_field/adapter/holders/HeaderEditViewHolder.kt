/*
 * Shows a section header row with localized text taken from the header cell's value.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders

import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter
import com.lormevio.notate.databinding.CellScannedContactHeaderBinding
import com.lormevio.notate.ui.binding.ViewBindingAdapter

class HeaderEditViewHolder(private val v: CellScannedContactHeaderBinding) : BaseEditContactItemHolder(v.root)
{
	override fun bind(viewDataItem: ScannedDetailsEditAdapter.Cell)
	{
		// Any other cell kind leaves the view unchanged.
		if (viewDataItem is ScannedDetailsEditAdapter.Cell.Header)
		{
			ViewBindingAdapter.setLocalizedTextForHeader(v.tvHeader, viewDataItem.value)
		}
	}
}
