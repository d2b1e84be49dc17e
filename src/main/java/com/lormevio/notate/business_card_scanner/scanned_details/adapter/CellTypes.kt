/*
 * Names the three kinds of cell: contact profile, physical address and header.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter

enum class CellTypes {
    ContactProfile,
    PhysicalAddress,
    Header
}
