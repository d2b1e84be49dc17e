/*
 * Shows a section header row: bind sets the localized header text for Header cells and leaves the
 * view untouched for any other cell.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders

import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter
import com.lormevio.notate.databinding.CellScannedContactHeaderBinding
import com.lormevio.notate.ui.binding.ViewBindingAdapter

class HeaderViewHolder(private val v: CellScannedContactHeaderBinding) : BaseContactItemViewHolder(v.root) {

    override fun bind(viewDataItem: ScannedDetailsAdapter.Cell) {
        (viewDataItem as? ScannedDetailsAdapter.Cell.Header)?.let { ViewBindingAdapter.setLocalizedTextForHeader(v.tvHeader, it.value) }
    }
}
