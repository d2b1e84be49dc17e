/*
 * Gives the contact list's view holders a single shared bind method that takes a
 * ScannedDetailsAdapter.Cell.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter

abstract class BaseContactItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each subclass fills its own views from the cell it is given.
     */
    abstract fun bind(viewDataItem: ScannedDetailsAdapter.Cell)

}
