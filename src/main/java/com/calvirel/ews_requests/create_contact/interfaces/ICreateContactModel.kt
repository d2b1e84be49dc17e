/*
 * Declares the full set of mutable, nullable contact fields: mostly single strings, with email
 * addresses, phone numbers and IM addresses as lists of type and value pairs, and physical
 * addresses as a list of address entries.
 */
package com.calvirel.ews_requests.create_contact.interfaces

interface ICreateContactModel {

    var completeName : String?
    var fileAsMapping : String?
    var firstName : String?
    var surname : String?
    var companyName : String?
    var emailAddresses : List<IContactProfileItem>?
    var physicalAddresses : List<IContactPhysicalAddress>?
    var phoneNumbers : List<IContactProfileItem>?
    var assistant : String?
    var birthday : String?
    var givenName : String?
    var middleName : String?
    var nickname : String?
    var suffix : String?
    var department : String?
    var officeLocation : String?
    var yomiCompany : String?
    var manager : String?
    var jobTitle : String?
    var imAddresses : List<IContactProfileItem>?
    var notes : String?
    var homePage : String?
    var profession : String?
    var yomiName : String?
    var avvinersary : String?
    var chat : String?
    var significantOther : String?

}
