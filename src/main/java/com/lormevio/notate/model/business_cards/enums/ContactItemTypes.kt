/*
 * Lists the contact fields as singleton objects, each with an id and a group, and makes them
 * Parcelable by id alone. writeToParcel writes only the id. CREATOR reads it back and finds the
 * matching object among the sealed class's object subclasses. A round trip therefore returns the
 * very same instance, so == and when checks still hold.
 */
package com.lormevio.notate.model.business_cards.enums

import android.os.Parcel
import android.os.Parcelable

/**
 * The fields a contact can hold, one object each. The object's simple class name is the Exchange
 * key of the field (PhoneNumberKey, EmailAddressKey, PhysicalAddressKey...); [id] orders the fields
 * within their [group] and travels in a Parcel in place of the object.
 */
sealed class ContactItemTypes(val id: Int, val group: Group) : Parcelable {

    /**
     * Ids run 1 to 40 with no gaps or repeats: 1 to 13 are Profile, 14 to 37 Contact and 38 to 40
     * PhysicalAddress. A new object needs an unused id, or the parcel lookup may return the other
     * object with that id.
     */
    object FirstName : ContactItemTypes(1, Group.Profile)
    object MiddleName : ContactItemTypes(2, Group.Profile)
    object LastName : ContactItemTypes(3, Group.Profile)
    object Nickname : ContactItemTypes(4, Group.Profile)
    object JobTitle : ContactItemTypes(5, Group.Profile)
    object Department : ContactItemTypes(6, Group.Profile)
    object CompanyName : ContactItemTypes(7, Group.Profile)
    object Profession : ContactItemTypes(8, Group.Profile)
    object Manager : ContactItemTypes(9, Group.Profile)
    object Assistant : ContactItemTypes(10, Group.Profile)
    object OfficeLocation : ContactItemTypes(11, Group.Profile)
    object Birthday : ContactItemTypes(12, Group.Profile)
    object Anniversary : ContactItemTypes(13, Group.Profile)

    object MobilePhone : ContactItemTypes(14, Group.Contact)
    object BusinessPhone : ContactItemTypes(15, Group.Contact)
    object BusinessPhone2 : ContactItemTypes(16, Group.Contact)
    object HomePhone : ContactItemTypes(17, Group.Contact)
    object HomePhone2 : ContactItemTypes(18, Group.Contact)
    object PrimaryPhone : ContactItemTypes(19, Group.Contact)
    object CompanyMainPhone : ContactItemTypes(20, Group.Contact)
    object CarPhone : ContactItemTypes(21, Group.Contact)
    object RadioPhone : ContactItemTypes(22, Group.Contact)
    object AssistantPhone : ContactItemTypes(23, Group.Contact)
    object Callback : ContactItemTypes(24, Group.Contact)
    object Pager : ContactItemTypes(25, Group.Contact)
    object Isdn : ContactItemTypes(26, Group.Contact)
    object Telex : ContactItemTypes(27, Group.Contact)
    object TtyTddPhone : ContactItemTypes(28, Group.Contact)
    object OtherTelephone : ContactItemTypes(29, Group.Contact)
    object BusinessFax : ContactItemTypes(30, Group.Contact)
    object HomeFax : ContactItemTypes(31, Group.Contact)
    object OtherFax : ContactItemTypes(32, Group.Contact)
    object EmailAddress1 : ContactItemTypes(33, Group.Contact)
    object EmailAddress2 : ContactItemTypes(34, Group.Contact)
    object EmailAddress3 : ContactItemTypes(35, Group.Contact)
    object ImAddress1 : ContactItemTypes(36, Group.Contact)
    object BusinessHomePage : ContactItemTypes(37, Group.Contact)

    object Business : ContactItemTypes(38, Group.PhysicalAddress)
    object Home : ContactItemTypes(39, Group.PhysicalAddress)
    object Other : ContactItemTypes(40, Group.PhysicalAddress)

    /**
     * 0: the parcel holds only an int and no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The group is not written; it comes back with the object found by id.
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactItemTypes> {
            override fun createFromParcel(source: Parcel): ContactItemTypes {
                val id = source.readInt()
                // Collects every object subclass and takes the first whose id matches, e.g. 39
                // gives Home. An id that no object has makes first throw NoSuchElementException.
                return ContactItemTypes::class.sealedSubclasses
                    .mapNotNull { it.objectInstance }
                    .first { it.id == id }
            }

            // Array entries start as null for the caller to fill.
            override fun newArray(size: Int): Array<ContactItemTypes?> = arrayOfNulls(size)
        }
    }
}
