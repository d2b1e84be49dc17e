/*
 * Declares a mutable, nullable field-type name and value pair.
 */
package com.calvirel.ews_requests.create_contact.interfaces

interface IContactProfileItem {

    var fieldTypeName : String?
    var fieldValue : String?

}
