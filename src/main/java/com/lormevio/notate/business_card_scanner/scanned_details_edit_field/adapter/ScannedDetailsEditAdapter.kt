/*
 * Turns a list of scanned business-card items into the rows of a RecyclerView edit screen: group
 * header rows, single text-field rows and physical-address rows. Assigning `items` sorts the list
 * once, rebuilds the flat `Cell` list and refreshes the whole view. `getItemViewType` maps each
 * `Cell` subclass to a `CellEditFieldsTypes` ordinal, and `onCreateViewHolder` turns that ordinal
 * back into the matching inflated binding and holder. Holders for editable rows receive the
 * adapter itself as their change listener.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.lormevio.notate.R
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders.BaseEditContactItemHolder
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders.ContactProfileEditHolder
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders.HeaderEditViewHolder
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders.IDataListChangeListener
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders.PhysicalAddressEditViewHolder
import com.lormevio.notate.databinding.CellScannedContactHeaderBinding
import com.lormevio.notate.databinding.CellScannedContactItemEditFieldBinding
import com.lormevio.notate.databinding.CellScannedContactPhysicalAddressItemEditFieldBinding
import com.lormevio.notate.model.business_cards.DataBusinessCardAddressItem
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.Group
import com.lormevio.notate.ui.core.ItemsAdapter

/**
 * Acts as the `ItemsAdapter` entry point for data and as the `IDataListChangeListener` handed to
 * the editable holders.
 */
class ScannedDetailsEditAdapter :
    RecyclerView.Adapter<BaseEditContactItemHolder>(), ItemsAdapter<DataBusinessCardItem>, IDataListChangeListener {

    /**
     * Rows actually shown; replaced as a whole on every `items` assignment, and its size is the
     * item count.
     */
    private var viewDataList: List<Cell> = mutableListOf()

    /**
     * Once true, later assignments are no longer sorted, so headers only group correctly if later
     * lists arrive already ordered.
     */
    private var isDataListSorted: Boolean = false

    init {
        // With stable ids off, RecyclerView does not rely on `getItemId` to match rows across
        // refreshes.
        setHasStableIds(false)
    }

    // region Items Adapter
    override var items: List<DataBusinessCardItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (value.isEmpty()) {

            }
            // The field is stored first because `mapToViewDataList` reads `items`.
            field = value
            mapToViewDataList()
        }

    /**
     * Builds the rows in one pass. For example, items [Contact a, Contact b, PhysicalAddress c]
     * become Header(Contact), TextField(a), TextField(b), Header(PhysicalAddress),
     * AddressField(c).
     */
    private fun mapToViewDataList() {
        // The items are sorted in place only once
        if (!isDataListSorted) {
            (items as MutableList<DataBusinessCardItem>).sort()
            isDataListSorted = true
        }

        val newList = mutableListOf<Cell>()
        // An empty list yields no rows at all; otherwise the first header takes the first item's
        // group, which needs a non-null `contactItemType`.
        if (items.isNotEmpty()) {
            newList.add(
                Cell.Header(
                    items[0].contactItemType!!.group
                )
            )
        }

        // An item whose type is null, or whose group matches none of the branches below, adds no
        // row but still takes part in the header check.
        for (i in items.indices) {
            val current = items[i]
            // `next` is null for the last item, so no header is added after the final row.
            val next = if (i < items.size - 1) {
                items[i + 1]
            } else {
                null
            }
            when {
                // Contact, Profile and Other items all share the single text-field row type.
                current.contactItemType?.group == Group.Contact
                        || current.contactItemType?.group == Group.Profile
                        || current.contactItemType?.group == Group.Other
                -> {
                    val txtFieldItem = items[i]
                    newList.add(Cell.TextField(txtFieldItem))
                }
                // Address rows need both the type and `addressDataItem` to be non-null.
                current.contactItemType?.group == Group.PhysicalAddress -> {
                    val addressFieldItem = Cell.AddressField(
                        current.contactItemType!!,
                        current.addressDataItem!!
                    )
                    newList.add(addressFieldItem)
                }
            }

            // A header is inserted wherever the group changes
            if (current.contactItemType?.group != next?.contactItemType?.group && next != null) {
                // Headers are added only at group boundaries, so each group gets one header only
                // when its items sit next to each other.
                val nextHeaderCell = Cell.Header(next.contactItemType!!.group)
                newList.add(nextHeaderCell)
            }
        }
        viewDataList = newList
        // A full refresh is used because the row list is replaced wholesale, with no diff against
        // the old one.
        notifyDataSetChanged()
    }
    // endregion

    // region View holder
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseEditContactItemHolder {
        // `viewType` is the ordinal returned by `getItemViewType`, so it indexes `values()`
        // directly.
        return when (CellEditFieldsTypes.values()[viewType]) {
            CellEditFieldsTypes.ContactProfile -> getContactProfileViewHolder(parent)
            CellEditFieldsTypes.PhysicalAddress -> getPhysicalAddressViewHolder(parent)
            CellEditFieldsTypes.Header -> getHeaderViewHolder(parent)
        }
    }

    private fun getHeaderViewHolder(parent: ViewGroup): HeaderEditViewHolder {
        val view: CellScannedContactHeaderBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.cell_scanned_contact_header, parent, false
            )
        return HeaderEditViewHolder(
            view
        )
    }

    private fun getPhysicalAddressViewHolder(parent: ViewGroup): PhysicalAddressEditViewHolder {
        val view: CellScannedContactPhysicalAddressItemEditFieldBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.cell_scanned_contact_physical_address_item_edit_field, parent,
                false
            )
        // The adapter is passed in as the listener for address edits.
        return PhysicalAddressEditViewHolder(
            view,
            this
        )
    }

    private fun getContactProfileViewHolder(parent: ViewGroup): ContactProfileEditHolder {
        val view: CellScannedContactItemEditFieldBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.cell_scanned_contact_item_edit_field, parent, false
            )
        // The adapter is passed in as the listener for text-field edits.
        return ContactProfileEditHolder(
            view,
            this
        )
    }

    override fun onBindViewHolder(holder: BaseEditContactItemHolder, position: Int) {
        // A position equal to the row count is skipped rather than indexed.
        if (position != viewDataList.size)
            holder.bind(viewDataList[position])
    }

    override fun getItemCount(): Int {
        return viewDataList.size
    }

    override fun getItemId(position: Int): Long {
        return viewDataList[position].id
    }

    override fun getItemViewType(position: Int): Int {
        // The `when` covers every `Cell` subclass, so no else branch is needed.
        return when (viewDataList[position]) {
            is Cell.Header -> {
                CellEditFieldsTypes.Header.ordinal
            }
            is Cell.TextField -> {
                CellEditFieldsTypes.ContactProfile.ordinal
            }
            is Cell.AddressField -> {
                CellEditFieldsTypes.PhysicalAddress.ordinal
            }
        }
    }
    // endregion

    override fun onTextFieldChanged(changedItem: Cell.TextField) {

    }

    override fun onTextFieldPhysicalAddressChanged(changedItem: Cell.AddressField) {

    }

    /**
     * One entry per displayed row: a group header, a text field or an address field.
     */
    sealed class Cell {
        abstract val cellType: ContactItemTypes?
        abstract val id: Long

        data class Header(
            val value: Group
        ) : Cell() {
            override val cellType: ContactItemTypes? = null
            /**
             * A header's id is its group's ordinal.
             */
            override val id: Long = value.ordinal.toLong()
        }

        data class TextField(
            var data: DataBusinessCardItem
        ) : Cell() {
            /**
             * `cellType` and `id` are computed once at construction, so reassigning `data` later
             * leaves them unchanged.
             */
            override val cellType: ContactItemTypes? = data.contactItemType
            /**
             * Throws if the item has no `contactItemType`.
             */
            override val id: Long = data.contactItemType!!.id.toLong()
        }

        data class AddressField(
            var value: ContactItemTypes,
            var data: DataBusinessCardAddressItem
        ) : Cell() {
            override val cellType: ContactItemTypes? = value
            /**
             * The id comes from the address type's `id`.
             */
            override val id: Long = value.id.toLong()

        }
    }
}
