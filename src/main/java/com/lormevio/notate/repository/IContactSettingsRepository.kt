/*
 * A contract for contact settings: the language list goes through a getter and setter pair, while
 * the file-as mapping is a read-write property.
 */
package com.lormevio.notate.repository

import com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes

/**
 * Callers read and replace both settings.
 */
interface IContactSettingsRepository {
    fun getLanguages(): List<DataContactSettingsLanguageItem>
    fun setLanguages(languages: List<DataContactSettingsLanguageItem>)
    var fileAsMapping: FileAsMappingTypes
}
