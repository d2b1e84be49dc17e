/*
 * Pairs a sort criterion with a direction and lets the pair travel through Android Parcels. Each
 * enum is written as its constant name and rebuilt with valueOf, so the write and read order must
 * stay the same: criteria first, then direction.
 */
package com.lormevio.notate.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Contains all information required to apply sorting to items list:
 * sorting criteria and direction
 * @param criteria sort criteria
 * @param direction sort direction

 */
data class SortOrder(val criteria: SortCriteria, val direction: SortDirection) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(criteria.name)
        parcel.writeString(direction.name)
    }
    class Creator : Parcelable.Creator<SortOrder?> {
        override fun createFromParcel(parcel: Parcel): SortOrder? {
            // A null string triggers the !! exception, and a name matching no constant makes
            // valueOf throw IllegalArgumentException.
            return SortOrder(
                    SortCriteria.valueOf(parcel.readString()!!),
                    SortDirection.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<SortOrder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Both presets hold the same criterion and direction, so they compare equal as data class
         * instances.
         */
        val natural = SortOrder(SortCriteria.SORT_BY_EDIT_DATE, SortDirection.DESC)
        val recent = SortOrder(SortCriteria.SORT_BY_EDIT_DATE, SortDirection.DESC)
        @JvmField
        val CREATOR: Parcelable.Creator<SortOrder?> = Creator()
    }
}
