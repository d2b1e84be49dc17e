/*
 * Long-based local identifier for flagged emails that can pass through Android Parcels by writing
 * and reading that single long.
 */
package com.lormevio.notate.model.inline

import android.os.Parcel
import android.os.Parcelable

data class FlaggedEmailId(override val value: Long): LocalId, Parcelable {
    companion object {
        /**
         * Shared instance that holds the value 0.
         */
        val new = FlaggedEmailId(0)

        @JvmField
        val CREATOR: Parcelable.Creator<FlaggedEmailId> = object : Parcelable.Creator<FlaggedEmailId> {
            override fun createFromParcel(parcel: Parcel): FlaggedEmailId {
                // Must read exactly the one long that writeToParcel writes; the read and the write
                // must stay in step.
                return FlaggedEmailId(parcel.readLong())
            }

            override fun newArray(size: Int): Array<FlaggedEmailId?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns zero because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
    }
}
