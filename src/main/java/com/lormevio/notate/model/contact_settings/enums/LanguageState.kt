/*
 * Two-state flag that marks whether a language is selected.
 */
package com.lormevio.notate.model.contact_settings.enums

enum class LanguageState {
    Selected,
    Unselected
}
