/*
 * Names three kinds of cell in the edit-fields adapter package.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter

enum class CellEditFieldsTypes {
    ContactProfile, PhysicalAddress, Header
}
