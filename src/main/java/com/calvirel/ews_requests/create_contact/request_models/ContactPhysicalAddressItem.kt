/*
 * Implements the physical address interface as a data class with value-based equality and copy.
 */
package com.calvirel.ews_requests.create_contact.request_models

import com.calvirel.ews_requests.create_contact.interfaces.IContactPhysicalAddress

/**
 * Only addressType defaults to null; the other five arguments must always be passed, though null
 * is accepted.
 */
data class ContactPhysicalAddressItem (override var addressType : String? = null,
                                       override var street: String?,
                                       override var city: String?,
                                       override var state: String?,
                                       override var countryOrRegion: String?,
                                       override var postalCode: String?) : IContactPhysicalAddress
