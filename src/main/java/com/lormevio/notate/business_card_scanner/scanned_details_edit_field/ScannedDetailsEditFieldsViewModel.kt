/*
 * Holds the editable business card cells for the scanned-details edit screen and reports back and
 * done clicks as one-shot events. setExistedBusinessCardsList builds one cell per ContactItemTypes
 * object that the notebook's Exchange server version allows, fills the cells from earlier data and
 * posts them to allBusinessCardsList. onDoneClick reads that list, so the list must have been
 * posted first, and sends only the filled cells through doneClickEvent.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field

import androidx.lifecycle.MutableLiveData

import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.model.business_cards.DataBusinessCardAddressItem
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.Group
import com.lormevio.notate.ui.core.CoroutineScopedViewModel
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.event
import com.lormevio.notate.ui.extension.mutable

import microsoft.exchange.webservices.data.enumeration.ExchangeServerVersion

class ScannedDetailsEditFieldsViewModel(val exchangeAccountRepository: SupportExchangeAccountRepository):
    CoroutineScopedViewModel() {

        /**
         * Read once at construction from the repository's EWS notebook; it decides which contact
         * fields setExistedBusinessCardsList offers.
         */
        private val exchangeVersion = mutable<ExchangeServerVersion>(ExchangeServerVersion.getValue(exchangeAccountRepository.getEWSNotebook()!!.exchangeServerVersion))
        val allBusinessCardsList = mutable<List<DataBusinessCardItem>>()
        val backClickEvent = event<Unit>()
        val doneClickEvent = event<List<DataBusinessCardItem>>()


        fun onBackClick() {
            backClickEvent.postValue(Event(Unit))
        }

        fun onDoneClick() {
            // Keeps cells that have a value or at least one filled address field
            val filteredCells = (allBusinessCardsList.value as MutableList<DataBusinessCardItem>).filter {
                !it.value.isNullOrBlank() || it.addressDataItem?.let { item ->
                    with(item) {
                        // An address cell whose five fields are all blank is dropped, even though
                        // setExistedBusinessCardsList gave it an address item.
                        listOf(city, countryOrRegion, postalCode, street, state).any {s -> !s.isNullOrBlank() } }
                } == true
            }
            doneClickEvent.postValue(Event(filteredCells))
        }

        fun setExistedBusinessCardsList(list: ArrayList<DataBusinessCardItem>?) {

            // Takes the object instances among the nested classes of ContactItemTypes; nested
            // classes without one give null, which filterIsInstance removes.
            val cellsTypes = ContactItemTypes::class.nestedClasses.map {
                it.objectInstance
            }.filterIsInstance<ContactItemTypes>().filter {
                when (it) {
                    // Manager and Assistant stay only up to Exchange2013_SP1. At exactly
                    // Exchange2013_SP1 they are kept while Birthday and Anniversary below are
                    // dropped, and UNKNOWN removes all four.
                    ContactItemTypes.Manager, ContactItemTypes.Assistant -> (exchangeVersion.value!! <= ExchangeServerVersion.Exchange2013_SP1 && exchangeVersion.value!! != ExchangeServerVersion.UNKNOWN)
                    else -> true
                }
            }.filter {
                when (it) {
                    ContactItemTypes.Birthday, ContactItemTypes.Anniversary -> (exchangeVersion.value!! > ExchangeServerVersion.Exchange2013_SP1 &&  exchangeVersion.value!! != ExchangeServerVersion.UNKNOWN)
                    else -> true
                }
            }.map {
                // Address-group cells start with an empty address item; the other cells carry only
                // a type and a value.
                if (it.group == Group.PhysicalAddress) DataBusinessCardItem(contactItemType = it, addressDataItem = DataBusinessCardAddressItem()  )
                else DataBusinessCardItem(contactItemType = it)
            }

            list?.let {
                // Each cell takes every input item of the same type in turn, so if a type repeats
                // in the input, the last item wins. An address item replaces the cell's address;
                // otherwise a non-null value is copied.
                cellsTypes.forEach { cell ->
                    list.forEach { listCell ->
                        if (cell.contactItemType == listCell.contactItemType) {
                            if (listCell.addressDataItem != null) { cell.addressDataItem = listCell.addressDataItem } else {
                                if (listCell.value != null) cell.value = listCell.value
                            }
                        }
                    }
                }
            }

            // postValue delivers on the main thread later, so allBusinessCardsList.value is not
            // yet updated when this method returns.
            allBusinessCardsList.postValue(cellsTypes)

        }


}
