/*
 * Turns a list of scanned business-card items into a RecyclerView list of group headers and
 * editable fields, and rebuilds that list whenever the items change. Assigning items sorts them on
 * the first assignment only, builds the cell list with headers, records which contact types are
 * present and redraws the whole list. Each view holder gets this adapter as its change listener,
 * so deletions and label changes come back here, build a new item list and assign it, which runs
 * the same rebuild path. The edit-label callback offers the other types of the clicked item's
 * group that are not yet in the list.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvirel.ui.common.IOnClickGetData
import com.calvirel.utils.view_utils.DialogUtils
import com.lormevio.notate.R
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders.BaseContactItemViewHolder
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders.ContactProfileViewHolder
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders.HeaderViewHolder
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders.IDataListDetailsChangeListener
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders.PhysicalAddressViewHolder
import com.lormevio.notate.databinding.CellScannedContactHeaderBinding
import com.lormevio.notate.databinding.CellScannedContactItemBinding
import com.lormevio.notate.databinding.CellScannedContactPhysicallAddressBinding
import com.lormevio.notate.model.business_cards.DataBusinessCardAddressItem
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.Group
import com.lormevio.notate.ui.core.ItemsAdapter

/**
 * Implements the details-change listener so that every holder it creates can report edits back to
 * this adapter.
 */
class ScannedDetailsAdapter : RecyclerView.Adapter<BaseContactItemViewHolder>(), ItemsAdapter<DataBusinessCardItem>,
        IDataListDetailsChangeListener {

    /**
     * If set, it is asked to take focus just before a deletion replaces the items.
     */
    var changeFocusListener: IChangeFocusListener? = null
    /**
     * Set after the first sort, so later assignments keep the order they are given in.
     */
    private var isDataListSorted: Boolean = false
    /**
     * Held only between attach and detach; its context is used to show the refusal dialog.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Every assignment, including those made inside this adapter, rebuilds viewDataList first,
     * then the type set, then redraws; the cell list must be current before the item count is read
     * again.
     */
    override var items: List<DataBusinessCardItem> = emptyList()
        set(value) {
            if (value.isEmpty()) {
            }
            field = value
            mapToViewDataList()
            setFieldsInMap()
            notifyDataSetChanged()
        }

    /**
     * Filled once in init, one list per Group, and read only when offering label choices.
     */
    private var allProfileTypes: MutableList<ContactItemTypes> = ArrayList()
    private var allContactTypes: MutableList<ContactItemTypes> = ArrayList()
    private var allPhysicalAddressesTypes: MutableList<ContactItemTypes> = ArrayList()
    private var allOtherContactTypes: MutableList<ContactItemTypes> = ArrayList()

    private var viewDataList: MutableList<Cell> = ArrayList()
    /**
     * Holds the types present in items and is rebuilt on every assignment, so labels already in
     * use can be hidden.
     */
    private val currentContactItemsSet = HashSet<ContactItemTypes>()

    init {
        // No stable ids: Cell.id, a contact type's id for items and a group's ordinal for
        // headers, is not unique across the list.
        setHasStableIds(false)

        /**
         * Collecting the object instances of all nested classes of [ContactItemTypes]
         */
        val allContactItemTypes = ContactItemTypes::class.nestedClasses
            .map { it.objectInstance }
            .filterIsInstance<ContactItemTypes>()

        allProfileTypes.addAll(allContactItemTypes
            .filter { it.group == Group.Profile }
        )

        allContactTypes.addAll(allContactItemTypes
            .filter { it.group == Group.Contact }
        )

        allPhysicalAddressesTypes.addAll(allContactItemTypes
            .filter { it.group == Group.PhysicalAddress }
        )

        allOtherContactTypes.addAll(allContactItemTypes
            .filter{ it.group == Group.Other }
        )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Adding types of current items in the adapter dataset to the set
     */
    private fun setFieldsInMap() {
        // Cleared first so that types of removed items no longer hide their labels; every item
        // must have a non-null contactItemType or the loop throws.
        currentContactItemsSet.clear()
        for (item in items) {
            currentContactItemsSet.add(item.contactItemType!!)
        }
    }

    /**
     * Walks the items once, emitting a header for the first item's group, then a cell per item,
     * and a new header whenever the next item's group differs. Example: items Profile, Profile,
     * Contact give Header(Profile), field, field, Header(Contact), field, which is five cells. An
     * interleaved list gets a header at each change of group.
     */
    private fun mapToViewDataList() {

        if (!isDataListSorted) {
            (items as MutableList<DataBusinessCardItem>).sort()
            isDataListSorted = true
        }

        val viewItems: MutableList<Cell> = mutableListOf()

        // An empty list gets no header and therefore zero cells.
        if (items.isNotEmpty()) {
            viewItems.add(Cell.Header(items[0].contactItemType!!.group))
        }

        for (index in items.indices) {
            val dataListItem = items[index]
            // Null for the last item, so no header is added after it.
            val nextItem: DataBusinessCardItem? =
                if (index < items.size - 1) {
                    items[index + 1]
                } else {
                    null
                }

            if (dataListItem.contactItemType?.group == Group.Contact
                || dataListItem.contactItemType?.group == Group.Profile
                || dataListItem.contactItemType?.group == Group.Other) {
                // An item with no type, or with a group outside these four, produces no cell but
                // still takes part in the header check below.
                viewItems.add(Cell.TextField(items[index]))
            } else if (dataListItem.contactItemType?.group == Group.PhysicalAddress) {
                // Address items need addressDataItem set; a null there throws.
                viewItems.add(
                    Cell.AddressField(
                        value = dataListItem.contactItemType!!,
                        data = dataListItem.addressDataItem!!
                    )
                )
            }

            if (dataListItem.contactItemType?.group !=
                nextItem?.contactItemType?.group && nextItem != null) {
                viewItems.add(Cell.Header(nextItem.contactItemType!!.group))
            }
        }
        // The old list is replaced only after the new one is fully built.
        viewDataList.clear()
        viewDataList.addAll(viewItems)
    }

    override fun getItemId(position: Int): Long {
        return viewDataList[position].id
    }

    /**
     * viewType is the ordinal returned by getItemViewType, so both methods depend on the same
     * CellTypes order.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContactItemViewHolder {
        val cellType: CellTypes = CellTypes.values()[viewType]
        return when (cellType) {
            CellTypes.ContactProfile -> { getContactProfileViewHolder(parent) }
            CellTypes.PhysicalAddress -> { getPhysicalAddressViewHolder(parent) }
            CellTypes.Header -> getHeaderViewHolder(parent)
        }
    }

    private fun getHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val scannedContactItemBinding: CellScannedContactHeaderBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.cell_scanned_contact_header,
                parent,
                false
            )
        return HeaderViewHolder(scannedContactItemBinding)
    }

    private fun getPhysicalAddressViewHolder(parent: ViewGroup): PhysicalAddressViewHolder {
        val scannedContactItemBinding: CellScannedContactPhysicallAddressBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.cell_scanned_contact_physicall_address, parent, false
            )
        // This adapter is passed as the listener, so the holder's edits and deletions reach the
        // override methods below.
        val physicalAddressViewHolder =
            PhysicalAddressViewHolder(v = scannedContactItemBinding, changeListener = this)
        physicalAddressViewHolder.onEditLabelClickListener = getOnEditClick()
        return physicalAddressViewHolder
    }

    private fun getContactProfileViewHolder(parent: ViewGroup): ContactProfileViewHolder {
        val cellItemBinding: CellScannedContactItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.cell_scanned_contact_item, parent, false)
        val contactProfileViewHolder = ContactProfileViewHolder(
            v = cellItemBinding,
            changeListener = this
        )
        contactProfileViewHolder.onEditLabelClickListener = getOnEditClick()
        return contactProfileViewHolder
    }

    /**
     * Each holder gets its own callback object. It reads the group lists and
     * currentContactItemsSet at click time, so it sees the latest items. Example: clicking a
     * Contact type while the list holds two other Contact types returns every Contact type except
     * those three.
     */
    private fun getOnEditClick() = object :
        IOnClickGetData<ContactItemTypes, List<ContactItemTypes>> {
        override fun getData(clickedItem: ContactItemTypes): List<ContactItemTypes> {

            if (clickedItem.group == Group.Other) { emptyList<ContactItemTypes>() }

            val allTypes: MutableList<ContactItemTypes> = ArrayList()

            if (clickedItem.group == Group.Profile) {
                allTypes.addAll(allProfileTypes)
            } else if (clickedItem.group == Group.Contact) {
                allTypes.addAll(allContactTypes)
            } else if (clickedItem.group == Group.PhysicalAddress) {
                allTypes.addAll(allPhysicalAddressesTypes)
            } else if (clickedItem.group == Group.Other) {
                allTypes.addAll(allOtherContactTypes)
            }

            /**
             * Should not show label if clicked item type already exists in current list
             */
            allTypes.remove(clickedItem)
            // minus returns a new list without any type found in the current set.
            return allTypes.minus(currentContactItemsSet)
        }
    }

    override fun onBindViewHolder(holder: BaseContactItemViewHolder, position: Int) {
        holder.bind(viewDataList[position])
    }

    override fun getItemCount(): Int = viewDataList.size

    /**
     * Maps each Cell subclass to a CellTypes ordinal, which onCreateViewHolder turns back into a
     * holder.
     */
    override fun getItemViewType(position: Int): Int =
        when (viewDataList[position]) {
            is Cell.Header -> CellTypes.Header.ordinal
            is Cell.TextField -> CellTypes.ContactProfile.ordinal
            is Cell.AddressField -> CellTypes.PhysicalAddress.ordinal
        }

    private fun setNewViewDataList(newViewDataList: List<Cell>) {
    }

    override fun onTextFieldChanged(changedItem: Cell.TextField, pos: Int) {
    }

    override fun onTextFieldPhysicalAddressChanged(changedItem: Cell.AddressField, pos: Int) {
    }

    /**
     * Removes every item of the deleted cell's type, not only the one at pos, and pos itself is
     * not read. For a Header cell, idType stays null, so only items with no type are dropped.
     */
    override fun onDataItemDeleted(deletedItem: Cell, pos: Int) {
        val newViewDataList = ArrayList<DataBusinessCardItem>(items.size)
        var idType: ContactItemTypes? = null

        if (deletedItem is Cell.TextField) {
            idType = deletedItem.data.contactItemType
        } else if (deletedItem is Cell.AddressField) {
            idType = deletedItem.value
        }

        items.forEach {
            if (it.contactItemType != idType) {
                newViewDataList.add(it)
            }
        }
        // Focus is moved before the assignment rebuilds and redraws the list.
        changeFocusListener?.requestFocus()
        items = newViewDataList
    }

    /**
     * If the check fails, a dialog is shown and items stay unchanged. Otherwise every item of the
     * oldItem type is copied with newItem as its type, keeping its value and address data, and the
     * assignment runs the full rebuild.
     */
    override fun onDataItemLabelChanged(oldItem: ContactItemTypes, newItem: ContactItemTypes, pos: Int) {
        if (!checkIsLabelChangingCorrect(oldItem = oldItem, newItem = newItem, pos = pos)) {
            DialogUtils.showCannotChangeFieldDialog(context = recyclerView!!.context)
            return
        }
        val newViewDataList = ArrayList<DataBusinessCardItem>(items.size)
        items.forEach {
            if (it.contactItemType == oldItem) {
                val addressItem = DataBusinessCardItem(
                    value = it.value,
                    contactItemType = newItem,
                    addressDataItem = it.addressDataItem
                )
                newViewDataList.add(addressItem)
            } else {
                newViewDataList.add(it)
            }
        }
        items = newViewDataList
    }

    /**
     * pos indexes viewDataList, the cell list with its headers, not items. Only a change into a
     * date label on a field that already has text is refused. Example: Email with text changed to
     * Birthday returns false, while the same change with empty text returns true.
     */
    private fun checkIsLabelChangingCorrect(
        oldItem: ContactItemTypes,
        newItem: ContactItemTypes,
        pos: Int
    ): Boolean {
        if (checkIsLabelChangingToDateLabels(oldItem, newItem)) {
            val field = viewDataList[pos] as? Cell.TextField
            field!!.let {
                if (!TextUtils.isEmpty(it.data.value)) {
                    return false
                }
            }

        }
        return true
    }

    /**
     * If [oldItem] is not [ContactItemTypes.Birthday] or [ContactItemTypes.Anniversary] and
     * [newItem] is [ContactItemTypes.Birthday] or [ContactItemTypes.Anniversary] means
     * that the label is being changed from a regular text field to one of the
     * types of date view, and in this case label changing will be allowed only if such field
     * has no value.
     */
    private fun checkIsLabelChangingToDateLabels(
        oldItem: ContactItemTypes,
        newItem: ContactItemTypes
    ): Boolean {
        return oldItem != ContactItemTypes.Birthday &&
                oldItem != ContactItemTypes.Anniversary &&
                (newItem == ContactItemTypes.Birthday || newItem == ContactItemTypes.Anniversary)
    }

    /**
     * Row model for the list; the two field cells carry the type they show in cellType, and Header
     * carries none.
     */
    sealed class Cell(
        open val id: Long,
        open val cellType: ContactItemTypes?
    ) {
        /**
         * Constructing this cell requires a non-null contactItemType on data, because the id is
         * read from it.
         */
        data class TextField(
            var data: DataBusinessCardItem
        ) : Cell(
            id = data.contactItemType!!.id.toLong(),
            cellType = data.contactItemType
        )

        data class AddressField(
            var value: ContactItemTypes,
            var data: DataBusinessCardAddressItem
        ) : Cell(
            id = value.id.toLong(),
            cellType = value
        )

        /**
         * Uses the group's ordinal as its id, which can equal a field cell's type id.
         */
        data class Header(val value: Group): Cell(
            id = value.ordinal.toLong(),
            cellType = null
        )
    }

}
