/*
 * Enum of the two states a runtime permission can end up in.
 */
package com.lormevio.notate.business_card_scanner.settings_scanner

enum class PermissionState {
    Allowed,
    Denied
}
