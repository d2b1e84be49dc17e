package com.calvirel.ews_requests.create_contact.request_models

import com.calvirel.ews_requests.create_contact.interfaces.IContactPhysicalAddress
import com.calvirel.ews_requests.create_contact.interfaces.IContactProfileItem
import com.calvirel.ews_requests.create_contact.interfaces.ICreateContactModel

/**
 * The contact to create on Exchange. The lists start empty.
 */
class CreateContactRequestModel(override var fileAsMapping: String?) : ICreateContactModel {
    override var completeName: String? = null
    override var firstName: String? = null
    override var surname: String? = null
    override var companyName: String? = null
    override var emailAddresses: List<IContactProfileItem>? = emptyList()
    override var physicalAddresses: List<IContactPhysicalAddress>? = emptyList()
    override var phoneNumbers: List<IContactProfileItem>? = emptyList()
    override var assistant: String? = null
    override var birthday: String? = null
    override var givenName: String? = null
    override var middleName: String? = null
    override var nickname: String? = null
    override var suffix: String? = null
    override var department: String? = null
    override var officeLocation: String? = null
    override var yomiCompany: String? = null
    override var manager: String? = null
    override var jobTitle: String? = null
    override var imAddresses: List<IContactProfileItem>? = emptyList()
    override var notes: String? = null
    override var homePage: String? = null
    override var profession: String? = null
    override var yomiName: String? = null
    override var avvinersary: String? = null
    override var chat: String? = null
    override var significantOther: String? = null
}
