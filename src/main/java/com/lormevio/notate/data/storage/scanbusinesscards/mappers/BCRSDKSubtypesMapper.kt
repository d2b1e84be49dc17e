/*
 * Translates integer subtype codes on the recognition SDK's contact items into the app's
 * ContactItemTypes, and the app's RecognizableLanguagesTypes into the SDK's integer language
 * codes. Each function is a stateless lookup with a fallback for anything it does not list: null
 * for unknown subtypes, -1 for unlisted languages. ContactItemsMapper calls getPhoneType and
 * getAddressType while it turns a recognized card into items.
 */
package com.lormevio.notate.data.storage.scanbusinesscards.mappers

import com.intsig.sdk.ContactInfo
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.RecognizableLanguagesTypes

object BCRSDKSubtypesMapper {
    /**
     * Maps a phone item's subType to a phone or fax slot. For example, subtype 2 gives
     * MobilePhone. Subtypes 12, 18, anything above 19 and anything below 1 fall to null, and
     * ContactItemsMapper then drops the number.
     */
    fun getPhoneType(phoneItem: ContactInfo.PhoneItem): ContactItemTypes? {
        var contactItemTypes: ContactItemTypes?
        when (phoneItem.subType) {
            1 -> contactItemTypes = ContactItemTypes.HomePhone
            2 -> contactItemTypes = ContactItemTypes.MobilePhone
            3 -> contactItemTypes = ContactItemTypes.BusinessPhone
            4 -> contactItemTypes = ContactItemTypes.BusinessFax
            5 -> contactItemTypes = ContactItemTypes.HomeFax
            6 -> contactItemTypes = ContactItemTypes.Pager
            7 -> contactItemTypes = ContactItemTypes.OtherTelephone
            8 -> contactItemTypes = ContactItemTypes.Callback
            9 -> contactItemTypes = ContactItemTypes.CarPhone
            10 -> contactItemTypes = ContactItemTypes.CompanyMainPhone
            11 -> contactItemTypes = ContactItemTypes.Isdn
            13 -> contactItemTypes = ContactItemTypes.OtherFax
            14 -> contactItemTypes = ContactItemTypes.RadioPhone
            15 -> contactItemTypes = ContactItemTypes.Telex
            16 -> contactItemTypes = ContactItemTypes.TtyTddPhone
            17 -> contactItemTypes = ContactItemTypes.BusinessPhone2
            19 -> contactItemTypes = ContactItemTypes.AssistantPhone
            else -> contactItemTypes = null
        }
        return contactItemTypes
    }

    /**
     * Uses exactly the same subtype table as getPhoneType and returns null for the same unlisted
     * codes, so any change to one table must be mirrored here to keep the two consistent.
     */
    fun getPhoneTypeForExistedPhoneItem(phoneItem: ContactInfo.PhoneItem): ContactItemTypes? {
        var contactItemTypes: ContactItemTypes?
        when (phoneItem.subType) {
            1 -> contactItemTypes = ContactItemTypes.HomePhone
            2 -> contactItemTypes = ContactItemTypes.MobilePhone
            3 -> contactItemTypes = ContactItemTypes.BusinessPhone
            4 -> contactItemTypes = ContactItemTypes.BusinessFax
            5 -> contactItemTypes = ContactItemTypes.HomeFax
            6 -> contactItemTypes = ContactItemTypes.Pager
            7 -> contactItemTypes = ContactItemTypes.OtherTelephone
            8 -> contactItemTypes = ContactItemTypes.Callback
            9 -> contactItemTypes = ContactItemTypes.CarPhone
            10 -> contactItemTypes = ContactItemTypes.CompanyMainPhone
            11 -> contactItemTypes = ContactItemTypes.Isdn
            13 -> contactItemTypes = ContactItemTypes.OtherFax
            14 -> contactItemTypes = ContactItemTypes.RadioPhone
            15 -> contactItemTypes = ContactItemTypes.Telex
            16 -> contactItemTypes = ContactItemTypes.TtyTddPhone
            17 -> contactItemTypes = ContactItemTypes.BusinessPhone2
            19 -> contactItemTypes = ContactItemTypes.AssistantPhone
            else -> contactItemTypes = null
        }
        return contactItemTypes
    }

    /**
     * Only subtypes 1, 2 and 3 name an address slot. Any other subtype returns null, and
     * ContactItemsMapper skips that address.
     */
    fun getAddressType(addressItem: ContactInfo.AddressItem): ContactItemTypes? {
        var contactItemTypes: ContactItemTypes?
        when (addressItem.subType) {
            1 -> contactItemTypes = ContactItemTypes.Home
            2 -> contactItemTypes = ContactItemTypes.Business
            3 -> contactItemTypes = ContactItemTypes.Other
            else -> contactItemTypes = null
        }
        return contactItemTypes
    }

    /**
     * Returns the integer language code passed to the SDK for the chosen recognition language. For
     * example, RecognizableLanguagesTypes.GERMAN gives 50.
     */
    fun getSdkLanguageCodeByName(scanLanguagesTypes: RecognizableLanguagesTypes): Int {
        return when (scanLanguagesTypes) {
            RecognizableLanguagesTypes.ENGLISH -> 11
            RecognizableLanguagesTypes.RUSSIAN -> 59
            RecognizableLanguagesTypes.FRENCH -> 49
            RecognizableLanguagesTypes.GERMAN -> 50
            RecognizableLanguagesTypes.SPANISH -> 55
            RecognizableLanguagesTypes.ITALIAN -> 52
            RecognizableLanguagesTypes.PORTUGUESE -> 54
            RecognizableLanguagesTypes.JAPANESE -> 22
            RecognizableLanguagesTypes.KOREAN -> 23
            RecognizableLanguagesTypes.CHINESE_TRADITIONAL -> 6
            RecognizableLanguagesTypes.CHINESE_SIMPLIFIED -> 5
            RecognizableLanguagesTypes.DANISH -> 46
            RecognizableLanguagesTypes.DUTCH -> 47
            RecognizableLanguagesTypes.FINNISH -> 48
            RecognizableLanguagesTypes.SWEDISH -> 56
            RecognizableLanguagesTypes.NORWEGIAN -> 53
            // Any enum constant not listed above yields -1 instead of a real code, so adding a
            // language to the enum also needs a case here.
            RecognizableLanguagesTypes.HUNGARIAN -> 61
            else -> -1
        }
    }
}
