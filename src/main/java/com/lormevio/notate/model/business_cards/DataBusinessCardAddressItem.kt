/*
 * Holds the optional parts of a postal address and carries them across a Parcel as five strings,
 * null fields included. writeToParcel and CREATOR work as a pair that must agree on field order.
 */
package com.lormevio.notate.model.business_cards

import android.os.Parcel
import android.os.Parcelable

data class DataBusinessCardAddressItem (
    var street: String? = null,
    var city: String? = null,
    var state: String? = null,
    var countryOrRegion: String? = null,
    var postalCode: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(street)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(countryOrRegion)
        dest.writeString(postalCode)
    }

    companion object CREATOR : Parcelable.Creator<DataBusinessCardAddressItem> {
        /**
         * Each readString fills the next constructor parameter, so reads land in street, city,
         * state, countryOrRegion, postalCode order.
         */
        override fun createFromParcel(source: Parcel): DataBusinessCardAddressItem = DataBusinessCardAddressItem(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<DataBusinessCardAddressItem?> = arrayOfNulls(size)
    }
}
