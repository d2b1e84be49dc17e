/*
 * Declares mutable, nullable fields describing one postal address entry of a contact.
 */
package com.calvirel.ews_requests.create_contact.interfaces

interface IContactPhysicalAddress {

    var addressType : String?
    var street : String?
    var city : String?
    var state : String?
    var countryOrRegion : String?
    var postalCode : String?

}
