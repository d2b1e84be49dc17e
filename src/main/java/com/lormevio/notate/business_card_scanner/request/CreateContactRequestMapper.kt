/*
 * Turns the edited fields of a scanned business card into a CreateContactRequestModel. Each item
 * is routed by its contact item type, first by exact type for birthday and anniversary and then by
 * the type's group. Scalar fields are written straight onto the model. Email, instant message,
 * phone and address entries are gathered in local lists that are attached only after the loop. The
 * output depends only on the items and the file-as mapping.
 */
package com.lormevio.notate.business_card_scanner.request

import com.calvirel.ews_requests.create_contact.request_models.ContactPhysicalAddressItem
import com.calvirel.ews_requests.create_contact.request_models.ContactProfileItem
import com.calvirel.ews_requests.create_contact.request_models.CreateContactRequestModel
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.Group
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import java.text.SimpleDateFormat

object CreateContactRequestMapper {

    /**
     * Items are handled in list order, so when two items target the same scalar field, such as two
     * FirstName entries, the later value wins. List entries keep their input order.
     */
    fun createContactRequestModel(
        contactItemViewModels: List<DataBusinessCardItem>,
        fileAsMapping: FileAsMappingTypes,
    ): CreateContactRequestModel {
        // The file-as setting is the only value fixed at construction; everything else is filled
        // in by the loop.
        val createContactRequestModel = CreateContactRequestModel(fileAsMapping.fileAsType)
        val emailAddresses = mutableListOf<ContactProfileItem>()
        val imAddresses = mutableListOf<ContactProfileItem>()
        val phoneNumbers = mutableListOf<ContactProfileItem>()
        val physicalAddresses = mutableListOf<ContactPhysicalAddressItem>()
        contactItemViewModels.forEach { dataCardItem ->
            run {
                // An item without a type and without a value is skipped at once. An item without a
                // type but with a value matches no branch below, so it adds nothing either.
                if (dataCardItem.contactItemType == null) {
                    if (dataCardItem.value.isNullOrBlank() ||
                        dataCardItem.value.isNullOrEmpty()
                    ) return@forEach
                }
                when {
                    // Birthday and Anniversary are tested before the group checks, so these types
                    // are always filled from the item's date and not from its text value.
                    dataCardItem.contactItemType == ContactItemTypes.Birthday -> {
                        // The pattern has no zone suffix and uses the default locale and time
                        // zone. A date of 17 May 1990 at midnight local time becomes
                        // "1990-05-17T00:00:00".
                        createContactRequestModel.birthday =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(dataCardItem.date)
                    }
                    dataCardItem.contactItemType == ContactItemTypes.Anniversary -> {
                        createContactRequestModel.avvinersary =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(dataCardItem.date)
                    }
                    // Items in the contact group are split by type into the email, IM and phone
                    // lists. The business home page is the only one stored as a single field.
                    dataCardItem.contactItemType?.group == Group.Contact -> {
                        // Each entry's field type name is the simple class name of its type, so an
                        // EmailAddress2 item gives "EmailAddress2". This ties the request's field
                        // names to the Kotlin class names.
                        when (dataCardItem.contactItemType) {
                            is ContactItemTypes.EmailAddress1,
                            is ContactItemTypes.EmailAddress2,
                            is ContactItemTypes.EmailAddress3,
                            -> emailAddresses.add(
                                ContactProfileItem(
                                    fieldTypeName = dataCardItem.contactItemType!!::class.java.simpleName,
                                    fieldValue = dataCardItem.value,
                                )
                            )
                            is ContactItemTypes.ImAddress1 ,
                            -> imAddresses.add(
                                ContactProfileItem(
                                    fieldTypeName = dataCardItem.contactItemType!!::class.java.simpleName,
                                    fieldValue = dataCardItem.value,
                                )
                            )
                            is ContactItemTypes.AssistantPhone,
                            is ContactItemTypes.BusinessFax,
                            is ContactItemTypes.BusinessPhone,
                            is ContactItemTypes.BusinessPhone2,
                            is ContactItemTypes.Callback,
                            is ContactItemTypes.CarPhone,
                            is ContactItemTypes.CompanyMainPhone,
                            is ContactItemTypes.HomeFax,
                            is ContactItemTypes.HomePhone,
                            is ContactItemTypes.HomePhone2,
                            is ContactItemTypes.Isdn,
                            is ContactItemTypes.MobilePhone,
                            is ContactItemTypes.OtherFax,
                            is ContactItemTypes.OtherTelephone,
                            is ContactItemTypes.Pager,
                            is ContactItemTypes.PrimaryPhone,
                            is ContactItemTypes.RadioPhone,
                            is ContactItemTypes.Telex,
                            is ContactItemTypes.TtyTddPhone,
                            -> phoneNumbers.add(
                                ContactProfileItem(
                                    fieldTypeName = dataCardItem.contactItemType!!::class.java.simpleName,
                                    fieldValue = dataCardItem.value,
                                )
                            )
                            // The match is by equality rather than by type check. A contact-group
                            // type not listed here falls into else and is ignored.
                            ContactItemTypes.BusinessHomePage -> {
                                createContactRequestModel.homePage = dataCardItem.value
                            }
                            else -> {}
                        }
                    }
                    // Profile items each fill one scalar field of the model, and profile types not
                    // listed are ignored.
                    dataCardItem.contactItemType?.group == Group.Profile -> {
                        when (dataCardItem.contactItemType) {
                            is ContactItemTypes.Nickname ->
                                createContactRequestModel.nickname = dataCardItem.value
                            is ContactItemTypes.FirstName ->
                                createContactRequestModel.givenName = dataCardItem.value
                            is ContactItemTypes.MiddleName ->
                                createContactRequestModel.middleName = dataCardItem.value
                            is ContactItemTypes.LastName ->
                                createContactRequestModel.surname = dataCardItem.value
                            is ContactItemTypes.Profession ->
                                createContactRequestModel.profession = dataCardItem.value
                            is ContactItemTypes.OfficeLocation ->
                                createContactRequestModel.officeLocation = dataCardItem.value
                            is ContactItemTypes.CompanyName ->
                                createContactRequestModel.companyName = dataCardItem.value
                            is ContactItemTypes.Department ->
                                createContactRequestModel.department = dataCardItem.value
                            is ContactItemTypes.JobTitle ->
                                createContactRequestModel.jobTitle = dataCardItem.value
                            is ContactItemTypes.Birthday ->
                                createContactRequestModel.birthday = dataCardItem.value
                            is ContactItemTypes.Anniversary ->
                                createContactRequestModel.avvinersary = dataCardItem.value
                            is ContactItemTypes.Manager ->
                                createContactRequestModel.manager = dataCardItem.value
                            is ContactItemTypes.Assistant ->
                                createContactRequestModel.assistant = dataCardItem.value
                            else -> {}
                        }
                    }
                    // An address item of the physical-address group becomes one address entry. An
                    // item with no address data fails every check and is dropped.
                    dataCardItem.contactItemType?.group == Group.PhysicalAddress -> {
                        // An address is kept as soon as any of its parts is filled in
                        if (!dataCardItem.addressDataItem?.state.isNullOrBlank() ||
                            !dataCardItem.addressDataItem?.street.isNullOrBlank() ||
                            !dataCardItem.addressDataItem?.city.isNullOrBlank() ||
                            !dataCardItem.addressDataItem?.countryOrRegion.isNullOrBlank() ||
                            !dataCardItem.addressDataItem?.postalCode.isNullOrBlank()
                        ) {
                            // Blank parts are passed through as they are. An address with only a
                            // city, say "Lyon", is sent with that city and the other parts null or
                            // blank.
                            physicalAddresses.add(
                                ContactPhysicalAddressItem(
                                    addressType = dataCardItem.contactItemType!!::class.java.simpleName,
                                    street = dataCardItem.addressDataItem?.street,
                                    city = dataCardItem.addressDataItem?.city,
                                    state = dataCardItem.addressDataItem?.state,
                                    countryOrRegion = dataCardItem.addressDataItem?.countryOrRegion,
                                    postalCode = dataCardItem.addressDataItem?.postalCode,
                                )
                            )
                        }
                    }
                }
            }
        }
        // The four lists are always assigned, even when empty, so the returned model never keeps
        // list values from before the call.
        createContactRequestModel.phoneNumbers = phoneNumbers
        createContactRequestModel.imAddresses = imAddresses
        createContactRequestModel.emailAddresses = emailAddresses
        createContactRequestModel.physicalAddresses = physicalAddresses
        return createContactRequestModel
    }
}
