/*
 * Models a single business-card entry: a text value, its contact type, an optional date and, for
 * addresses, a nested address item. compareTo sorts entries by type group first and then by type
 * id. writeToParcel and CREATOR write and read the four fields in the same order, with an int flag
 * marking whether the nested address follows.
 */
package com.lormevio.notate.model.business_cards

import android.os.Parcel
import android.os.Parcelable
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.Group
import java.util.Date

data class DataBusinessCardItem (
    var value: String? = null,
    var contactItemType: ContactItemTypes? = null,
    var date: Date? = null,
    var addressDataItem: DataBusinessCardAddressItem? = null
): Parcelable, Comparable<DataBusinessCardItem> {
    // Items of the same group are ordered by type id; otherwise groups go Profile, Contact, PhysicalAddress, Other
    override fun compareTo(other: DataBusinessCardItem): Int {
        // Within one group, the higher type id sorts later. Equal ids return -1, never 0. Two items
        // without a type share the null group and compare like equal ids.
        if (this.contactItemType?.group == other.contactItemType?.group) {
            // For example, ids 3 vs 5 give -1 and 5 vs 3 give 1, and an item without a type counts
            // as id 0.
            return if ((this.contactItemType?.id ?: 0) > (other.contactItemType?.id ?: 0)) {
                1
            } else {
                -1
            }
        }

        // The groups differ from here on. An item without a type fails every check on its own
        // side, so against any of the four named groups it gets 1 and sorts after them.
        if (this.contactItemType?.group == Group.Profile) {
            return -1
        }

        if (other.contactItemType?.group == Group.Profile) {
            return 1
        }

        if (this.contactItemType?.group == Group.Contact) {
            return -1
        }

        if (other.contactItemType?.group == Group.Contact) {
            return 1
        }

        if (this.contactItemType?.group == Group.PhysicalAddress) {
            return -1
        }

        if (other.contactItemType?.group == Group.PhysicalAddress) {
            return 1
        }

        if (this.contactItemType?.group == Group.Other) {
            return -1
        }

        if (other.contactItemType?.group == Group.Other) {
            return 1
        }

        // Reached only when neither item is in one of the four groups checked above.
        return 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        // The type is written as a nested Parcelable, and readParcelable at the matching position
        // restores it with this class's loader.
        dest.writeParcelable(contactItemType, flags)
        dest.writeSerializable(date)
        // The 1/0 flag tells the reader whether the five address strings follow, since it could
        // not otherwise know whether to read them.
        if(addressDataItem != null) {
            dest.writeInt(1)
            addressDataItem?.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<DataBusinessCardItem> {
        override fun createFromParcel(source: Parcel): DataBusinessCardItem {
            val value: String? = source.readString()
            val contactItemType: ContactItemTypes? = source.readParcelable(DataBusinessCardItem::class.java.classLoader)
            val date: Date? = source.readSerializable() as Date?
            var addressDataItem: DataBusinessCardAddressItem? = null
            val hasDataAddressItem: Int = source.readInt()
            // Any nonzero flag counts as present, and reads must stay in the same order as the
            // writes in writeToParcel.
            if (hasDataAddressItem != 0) {
                addressDataItem = DataBusinessCardAddressItem.createFromParcel(source)
            }

            return DataBusinessCardItem(value, contactItemType, date, addressDataItem)
        }

        override fun newArray(size: Int): Array<DataBusinessCardItem?> = arrayOfNulls(size)
    }
}
