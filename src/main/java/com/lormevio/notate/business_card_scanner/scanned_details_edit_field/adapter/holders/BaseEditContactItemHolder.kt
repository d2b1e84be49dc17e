/*
 * Base for every row holder in the scanned-details edit list, so the adapter can call bind with
 * any Cell and let each holder pick what it needs.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter

abstract class BaseEditContactItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    abstract fun bind(viewDataItem: ScannedDetailsEditAdapter.Cell)
}
