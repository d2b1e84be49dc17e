package com.lormevio.notate.repository

import com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes

/**
 * Both settings are var, so callers can read and reassign them.
 */
interface IContactSettingsRepository {
    var languages: List<DataContactSettingsLanguageItem>
    var fileAsMapping: FileAsMappingTypes
}
