/*
 * Defines four fixed group constants for the business cards model.
 */
package com.lormevio.notate.model.business_cards.enums

enum class Group {
    Profile,
    Contact,
    PhysicalAddress,
    Other
}
