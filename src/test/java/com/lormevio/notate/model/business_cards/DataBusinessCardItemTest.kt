/*
 * Checks that DataBusinessCardItem survives a Parcel round trip with the same enum constant, and
 * that sorting puts typed items first.
 */
package com.lormevio.notate.model.business_cards

import android.os.Parcel
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBusinessCardItemTest {
    @Test
    fun contactTypeSurvivesAParcel() {
        val item = DataBusinessCardItem("Lane 1", ContactItemTypes.Home, null, DataBusinessCardAddressItem(street = "Lane 1"))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(item, 0)
        // Rewinds the parcel so the read starts where the write began.
        parcel.setDataPosition(0)
        // The test's class loader is passed so the parcelable class can be found when reading.
        val back = parcel.readParcelable<DataBusinessCardItem>(javaClass.classLoader)!!
        // assertSame, because the type read back must be the very enum constant, not only an equal
        // value.
        assertSame(ContactItemTypes.Home, back.contactItemType)
        assertEquals(item, back)
        parcel.recycle()
    }

    /** Items without a type sort after the typed ones, without a crash between themselves. */
    @Test
    fun untypedItemsSortLast() {
        val name = DataBusinessCardItem("Ann", ContactItemTypes.FirstName)
        // The untyped items sit on both sides of the typed one, so the comparison runs between two
        // untyped items too.
        val sorted = listOf(DataBusinessCardItem("x"), name, DataBusinessCardItem("y")).sorted()
        assertSame(name, sorted.first())
    }
}
