/*
 * Converts one recognized ContactInfo into a flat list of DataBusinessCardItem, with each contact
 * slot (a ContactItemTypes value) used at most once. mapToDataBusinessCardsItems walks the SDK
 * items in order, and a HashSet of the slots already taken is shared across all branches. Names,
 * company fields, web pages and addresses keep only the first non-empty value per slot. Phones,
 * e-mails and IM addresses are routed through helper functions that choose the next free slot or
 * drop the value. Items of any other class are ignored.
 */
package com.lormevio.notate.data.storage.scanbusinesscards.mappers

import android.text.TextUtils
import com.intsig.sdk.ContactInfo
import com.lormevio.notate.model.business_cards.DataBusinessCardAddressItem
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes

/**
 * ContactItems mapper to DataBusinessCardItems
 * */
object ContactItemsMapper {

    /**
     * Map ContactInfo items  to DataBusinessCardItems
     * */
    fun mapToDataBusinessCardsItems(contactInfo: ContactInfo?): List<DataBusinessCardItem> {
        // Output list. Its order follows the order of contactInfo.items, and the list is returned
        // empty rather than null.
        val dataModels = ArrayList<DataBusinessCardItem>()
        // Slots already filled. Every add below is guarded by this set, which keeps each
        // ContactItemTypes value unique in the result.
        val currentTypes = HashSet<ContactItemTypes>()

        // A null ContactInfo yields an empty list, not an error.
        if (contactInfo == null) {
            return dataModels
        }

        for (item in contactInfo.items) {
            when (item) {
                is ContactInfo.NameItem -> {
                    // TextUtils.isEmpty is true for both null and "", so blank name parts never
                    // claim a slot. A second NameItem can only fill parts the first one left
                    // empty.
                    if (!TextUtils.isEmpty(item.firstName) && !currentTypes.contains(ContactItemTypes.FirstName  )) {
                        currentTypes.add(ContactItemTypes.FirstName )
                        dataModels.add(
                            DataBusinessCardItem(
                                value = item.firstName,
                                contactItemType = ContactItemTypes.FirstName
                            )
                        )
                    }

                    if (!TextUtils.isEmpty(item.middleName) && !currentTypes.contains(ContactItemTypes.MiddleName   )) {
                        currentTypes.add(ContactItemTypes.MiddleName )
                        dataModels.add(
                            DataBusinessCardItem(
                                item.middleName,
                                ContactItemTypes.MiddleName
                            )
                        )
                    }

                    if (!TextUtils.isEmpty(item.lastName) && !currentTypes.contains(ContactItemTypes.LastName   )) {
                        currentTypes.add(ContactItemTypes.LastName )
                        dataModels.add(
                            DataBusinessCardItem(
                                item.lastName,
                                ContactItemTypes.LastName
                            )
                        )
                    }
                }

                is ContactInfo.NickNameItem -> {
                    // Only the first non-empty nickname is kept.
                    if (!TextUtils.isEmpty(item.value) && !currentTypes.contains(ContactItemTypes.Nickname   )) {
                        currentTypes.add(ContactItemTypes.Nickname )
                        dataModels.add(
                            DataBusinessCardItem(
                                item.value,
                                ContactItemTypes.Nickname
                            )
                        )
                    }
                }

                is ContactInfo.CompanyItem -> {
                    // Company, department and title are checked independently, so one CompanyItem
                    // can contribute up to three items, each only if its slot is still free.
                    if (!TextUtils.isEmpty(item.company) && !currentTypes.contains(ContactItemTypes.CompanyName   )) {
                        currentTypes.add(ContactItemTypes.CompanyName )
                        dataModels.add(
                            DataBusinessCardItem(
                                item.company,
                                ContactItemTypes.CompanyName
                            )
                        )
                    }
                    if (!TextUtils.isEmpty(item.department) && !currentTypes.contains(ContactItemTypes.Department   )) {
                        currentTypes.add(ContactItemTypes.Department )
                        dataModels.add(
                            DataBusinessCardItem(
                                item.department,
                                ContactItemTypes.Department
                            )
                        )
                    }

                    if (!TextUtils.isEmpty(item.title) && !currentTypes.contains(ContactItemTypes.JobTitle   )) {
                        currentTypes.add(ContactItemTypes.JobTitle )
                        dataModels.add(
                            DataBusinessCardItem(
                                item.title,
                                ContactItemTypes.JobTitle
                            )
                        )
                    }
                }

                is ContactInfo.PhoneItem -> {
                    val phoneItem = item as ContactInfo.PhoneItem
                    // An empty number is skipped before any slot is chosen, so it does not consume
                    // a fallback slot.
                    if (!TextUtils.isEmpty(item.value)) {
                        // The SDK subtype gives the preferred slot. If that slot is taken,
                        // generatePhoneItem picks a fallback. For example, with three numbers of
                        // subtypes 2, 2 and 3, the results are MobilePhone, then BusinessPhone,
                        // then BusinessPhone2, because the second number already took
                        // BusinessPhone.
                        val contactItemTypes = generatePhoneItem(
                            currentTypes,
                            BCRSDKSubtypesMapper.getPhoneType(phoneItem)
                        )

                        // Null means either the subtype was unknown or every fallback slot is
                        // full, and the number is dropped.
                        if (contactItemTypes != null) {
                            currentTypes.add(contactItemTypes)
                            dataModels.add(
                                DataBusinessCardItem(
                                    phoneItem.value,
                                    contactItemTypes
                                )
                            )
                        }
                    }
                }

                is ContactInfo.EmailItem -> {
                    val emailItem = item as ContactInfo.EmailItem
                    // The e-mail slot is derived from how many e-mail items are already in
                    // dataModels, not from the subtype.
                    val emailAddress = getEmailAddress(emailItem, dataModels)
                    if (emailAddress != null && !currentTypes.contains(emailAddress)) {
                        currentTypes.add(emailAddress)
                        dataModels.add(
                            DataBusinessCardItem(
                                emailItem.value,
                                emailAddress
                            )
                        )
                    }
                }

                is ContactInfo.IMItem -> {
                    val imItem = item as ContactInfo.IMItem
                    // At most one IM address is kept. Later ones get null and are skipped.
                    val imAddress: ContactItemTypes? = getImAddress(imItem, dataModels )
                    if (imAddress != null && !currentTypes.contains(imAddress)) {
                        currentTypes.add(imAddress)
                        dataModels.add(
                            DataBusinessCardItem(
                                imItem.value,
                                imAddress
                            )
                        )
                    }
                }

                is ContactInfo.WebItem -> {
                    val webItem: ContactInfo.WebItem = item as ContactInfo.WebItem
                    // Only web items with subType 1 are kept, stored as BusinessHomePage. Any
                    // other subtype is ignored, and only the first matching page is stored.
                    if (webItem.subType == 1 && !TextUtils.isEmpty(item.value) && !currentTypes.contains(ContactItemTypes.BusinessHomePage   )) {
                        currentTypes.add(ContactItemTypes.BusinessHomePage )
                        dataModels.add(
                            DataBusinessCardItem(
                                webItem.value,
                                ContactItemTypes.BusinessHomePage
                            )
                        )
                    }
                }

                is ContactInfo.AddressItem -> {
                    val addressItem = item as ContactInfo.AddressItem
                    // Address slots come from the subtype (Home, Business or Other), one address
                    // per slot. The individual address fields are copied without any emptiness
                    // check.
                    val contactItemType: ContactItemTypes? =
                        BCRSDKSubtypesMapper.getAddressType(addressItem)
                    if (contactItemType != null && !currentTypes.contains(contactItemType)) {
                        currentTypes.add(contactItemType)
                        dataModels.add(
                            DataBusinessCardItem(
                                contactItemType = contactItemType,
                                addressDataItem = DataBusinessCardAddressItem(
                                    addressItem.street,
                                    addressItem.city,
                                    addressItem.province,
                                    addressItem.country,
                                    addressItem.postCode
                                )
                            )
                        )
                    }
                }
            }
        }

        // Each ContactItemTypes value appears at most once in this list.
        return dataModels
    }

    /**
     * Returns the requested slot when it is free, otherwise the first free slot in the fixed order
     * below. A null requested type is never found in the set, so it comes back as null and the
     * number is discarded.
     */
    private fun generatePhoneItem(
        currentTypes: HashSet<ContactItemTypes>,
        phoneItemType: ContactItemTypes?
    ): ContactItemTypes? {
        // The fallback order does not depend on the original subtype, so a duplicate fax number
        // can land in a phone slot. For example, a second HomeFax becomes MobilePhone if
        // MobilePhone is still free.
        if (currentTypes.contains(phoneItemType)) {
            if (!currentTypes.contains(ContactItemTypes.MobilePhone)) {
                return ContactItemTypes.MobilePhone
            }
            if (!currentTypes.contains(ContactItemTypes.BusinessPhone)) {
                return ContactItemTypes.BusinessPhone
            }
            if (!currentTypes.contains(ContactItemTypes.BusinessPhone2)) {
                return ContactItemTypes.BusinessPhone2
            }
            if (!currentTypes.contains(ContactItemTypes.HomePhone)) {
                return ContactItemTypes.HomePhone
            }
            if (!currentTypes.contains(ContactItemTypes.HomePhone2)) {
                return ContactItemTypes.HomePhone2
            }
            if (!currentTypes.contains(ContactItemTypes.CarPhone)) {
                return ContactItemTypes.CarPhone
            }
            if (!currentTypes.contains(ContactItemTypes.AssistantPhone)) {
                return ContactItemTypes.AssistantPhone
            }
            if (!currentTypes.contains(ContactItemTypes.AssistantPhone)) {
                return ContactItemTypes.AssistantPhone
            }
            if (!currentTypes.contains(ContactItemTypes.RadioPhone)) {
                return ContactItemTypes.RadioPhone
            }
            if (!currentTypes.contains(ContactItemTypes.TtyTddPhone)) {
                return ContactItemTypes.TtyTddPhone
            }
            if (!currentTypes.contains(ContactItemTypes.CompanyMainPhone)) {
                return ContactItemTypes.CompanyMainPhone
            }
            if (!currentTypes.contains(ContactItemTypes.OtherTelephone)) {
                return ContactItemTypes.OtherTelephone
            }
            // Every fallback slot is already used, so this number has nowhere to go.
            return null
        }
        return phoneItemType
    }

    /**
     * Chooses EmailAddress1, 2 or 3 by counting the e-mail slots already produced. The first three
     * non-empty addresses fill the slots in order, and a fourth gets null.
     */
    private fun getEmailAddress(
        emailItem: ContactInfo.EmailItem,
        dataModels: List<DataBusinessCardItem>
    ): ContactItemTypes? {
        // An empty address returns null before counting, so it never consumes a slot.
        if (TextUtils.isEmpty(emailItem.value)) {
            return null
        }
        val contactItemTypes: MutableList<ContactItemTypes?> = ArrayList()

        // Counts e-mail entries in the output list. Because every e-mail slot is added only
        // through this function, the count matches the next free index.
        for (itemModel: DataBusinessCardItem in dataModels) {
            if (itemModel.contactItemType != null && (itemModel.contactItemType is ContactItemTypes.EmailAddress1 || itemModel.contactItemType is ContactItemTypes.EmailAddress2 || itemModel.contactItemType is ContactItemTypes.EmailAddress3)) {
                contactItemTypes.add(itemModel.contactItemType)
            }
        }

        val emailTypesCount = contactItemTypes.size
        if (emailTypesCount == 0) {
            return ContactItemTypes.EmailAddress1
        }
        if (emailTypesCount == 1) {
            return ContactItemTypes.EmailAddress2
        }
        // Three or more existing e-mails leave no slot.
        if (emailTypesCount != 2) {
            return null
        }
        return ContactItemTypes.EmailAddress3
    }

    /**
     * Allows a single IM address: the first non-empty one gets ImAddress1, and any later one
     * returns null.
     */
    private fun getImAddress(
        emailItem: ContactInfo.IMItem,
        dataModels: List<DataBusinessCardItem>
    ): ContactItemTypes? {
        if (TextUtils.isEmpty(emailItem.value)) {
            return null
        }

        val contactItemTypes: MutableList<ContactItemTypes?> = ArrayList()

        for (itemModel: DataBusinessCardItem in dataModels) {
            if (itemModel.contactItemType != null && itemModel.contactItemType is ContactItemTypes.ImAddress1) {
                contactItemTypes.add(itemModel.contactItemType)
            }
        }

        val size = contactItemTypes.size
        // Any existing ImAddress1 entry means the only IM slot is already taken.
        if (size != 0) {
            return null
        }
        return ContactItemTypes.ImAddress1
    }
}
