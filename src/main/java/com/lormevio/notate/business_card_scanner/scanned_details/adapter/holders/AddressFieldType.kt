/*
 * Lists five parts of a postal address as separate field kinds.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders

enum class AddressFieldType {
    Street,
    City,
    State,
    CountryOrRegion,
    PostalCode
}
