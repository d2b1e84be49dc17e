/*
 * Shows FileAsMappingTypes values as a RecyclerView list of clickable labels, with each label's
 * text set by ViewBindingAdapter.setLocalizedFileAsTypeListItem. Assigning a new list refreshes
 * every row. Tapping a label passes the item at the holder's layout position, that position and
 * the row view to the IOnItemClick given to the constructor.
 */
package com.lormevio.notate.contact_settings.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvirel.ui.common.IOnItemClick
import com.lormevio.notate.R
import com.lormevio.notate.databinding.CellFileAsMappingTextItemBinding
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import com.lormevio.notate.ui.binding.ViewBindingAdapter
import com.lormevio.notate.ui.core.ItemsAdapter

class FileAsAdapted(private val onFileAsMappingClick: IOnItemClick<FileAsMappingTypes>) :
    RecyclerView.Adapter<FileAsAdapted.ViewHolder>(), ItemsAdapter<FileAsMappingTypes> {
    /**
     * Every assignment redraws all rows through notifyDataSetChanged, with no diffing. Clicks
     * index into this list when they happen, so it must match what is on screen.
     */
    override var items: List<FileAsMappingTypes> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val stringFileAsMappingTextItemBinding =
            DataBindingUtil.inflate<CellFileAsMappingTextItemBinding>(
                layoutInflater,
                R.layout.cell_file_as_mapping_text_item,
                parent,
                false
            )

        val viewHolder = ViewHolder(stringFileAsMappingTextItemBinding)
        // The listener is attached once per holder when it is created, not on each bind. Because
        // holders are recycled, it reads layoutPosition at tap time instead of capturing a
        // position. Only the label view receives clicks, not the whole row.
        viewHolder.setOnCLickListener { clickedView ->
            onFileAsMappingClick.onClick(
                items[viewHolder.layoutPosition],
                viewHolder.layoutPosition,
                viewHolder.itemView
            )
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(private val holderView: CellFileAsMappingTextItemBinding) :
        RecyclerView.ViewHolder(holderView.root) {

        fun bind(dataItem: FileAsMappingTypes) {
            ViewBindingAdapter.setLocalizedFileAsTypeListItem(holderView.tvLabel, dataItem)
        }

        fun setOnCLickListener(onCLickListener: (View) -> Unit) {
            holderView.tvLabel.setOnClickListener { onCLickListener(it) }
        }
    }
}
