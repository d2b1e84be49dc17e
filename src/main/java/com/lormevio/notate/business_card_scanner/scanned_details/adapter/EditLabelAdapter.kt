/*
 * Shows a list of ContactItemTypes values as clickable labels in a RecyclerView and passes each
 * tap to the IOnItemClick given to the constructor. Assigning dataList replaces the whole list and
 * redraws every row. Each row's click handler is attached once, when its holder is created. At
 * click time the handler finds its item from the holder's current layout position.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvirel.ui.common.IOnItemClick
import com.lormevio.notate.R
import com.lormevio.notate.databinding.CellEditLabelTextItemBinding
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.ui.binding.ViewBindingAdapter

class EditLabelAdapter(
    private var onEditFieldClick: IOnItemClick<ContactItemTypes>
) : RecyclerView.Adapter<EditLabelAdapter.ViewHolder>() {

    var dataList: List<ContactItemTypes> = mutableListOf()
        set(value) {
            field = value
            // Redraws all rows at once, with no per-item change events; without this call the view
            // would keep showing the previous list.
            notifyDataSetChanged()
        }

    class ViewHolder(private val holderView: CellEditLabelTextItemBinding): RecyclerView.ViewHolder(holderView.root){
        fun bind(itemData: ContactItemTypes) {
            // The label text for the type is set by the shared binding adapter, not here.
            ViewBindingAdapter.setContactItemType(holderView.tvLabel, itemData)
        }

        fun setOnCLickListener(onCLickListener: (view: View) -> Unit) {
            holderView.tvLabel.setOnClickListener{
                onCLickListener(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.cell_edit_label_text_item,
                parent,
                false
            )
        )

        // The listener is set once per holder rather than on every bind, so it reads
        // layoutPosition when the tap happens; for example, a holder first bound to row 0 and
        // later rebound to row 3 reports dataList[3].
        viewHolder.setOnCLickListener {
            onEditFieldClick.onClick(
                dataList[viewHolder.layoutPosition],
                viewHolder.layoutPosition,
                viewHolder.itemView
            )
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position])
    }
}
