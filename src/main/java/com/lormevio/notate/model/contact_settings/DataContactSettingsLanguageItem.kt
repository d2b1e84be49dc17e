/*
 * Pairs a recognizable language with its selected or unselected state; both properties are vars,
 * so an item can be changed in place.
 */
package com.lormevio.notate.model.contact_settings

import com.lormevio.notate.model.business_cards.enums.RecognizableLanguagesTypes
import com.lormevio.notate.model.contact_settings.enums.LanguageState

data class DataContactSettingsLanguageItem(
    var languageType: RecognizableLanguagesTypes,
    var languageState: LanguageState
)
