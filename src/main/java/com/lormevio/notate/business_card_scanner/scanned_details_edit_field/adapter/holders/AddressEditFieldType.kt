/*
 * Names the five parts of a postal address that can each be edited separately.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders

enum class AddressEditFieldType
{
    Street,
    City,
    State,
    CountryOrRegion,
    PostalCode,
}
