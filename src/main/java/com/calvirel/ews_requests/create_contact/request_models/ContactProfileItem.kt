/*
 * Data class for a type and value pair; both fields default to null, so no arguments are required.
 */
package com.calvirel.ews_requests.create_contact.request_models

import com.calvirel.ews_requests.create_contact.interfaces.IContactProfileItem

data class ContactProfileItem(override var fieldTypeName : String? = null,
                              override var fieldValue : String? = null ) : IContactProfileItem
