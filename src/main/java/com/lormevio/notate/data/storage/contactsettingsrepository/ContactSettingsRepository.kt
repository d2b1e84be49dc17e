/*
 * Stores contact-scan language choices and the file-as mapping in user preferences. Languages are
 * kept as a set of enum names, and the mapping is kept as a single name.
 */
package com.lormevio.notate.data.storage.contactsettingsrepository

import com.lormevio.notate.model.business_cards.enums.RecognizableLanguagesTypes
import com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import com.lormevio.notate.model.contact_settings.enums.LanguageState
import com.lormevio.notate.repository.IContactSettingsRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository

internal class ContactSettingsRepository(
        private val preferencesRepository: IUserPreferencesRepository
) : IContactSettingsRepository {

    /**
     * Keeps only Selected items. Their toString names must match what getLanguages compares
     * against, and duplicates collapse in the set.
     */
    override fun setLanguages(languages: List<DataContactSettingsLanguageItem>) {
        val selectedLanguages = HashSet<String>()
        languages.forEach {
            if (it.languageState == LanguageState.Selected) {
                selectedLanguages.add(it.languageType.toString())
            }
        }
        preferencesRepository.contactScanLanguages = selectedLanguages
    }

    /**
     * Builds one item per RecognizableLanguagesTypes constant, in enum order, and marks those
     * whose name is in the stored set. For example, a stored set {B} over constants A, B, C gives
     * A Unselected, B Selected, C Unselected. Stored names that match no constant are ignored.
     */
    override fun getLanguages(): List<DataContactSettingsLanguageItem> {
        val selectedLanguages = preferencesRepository.contactScanLanguages
        val result = mutableListOf<DataContactSettingsLanguageItem>()
        var selectedCount = 0
        RecognizableLanguagesTypes.values().forEach { item ->
            val value = selectedLanguages.contains(item.toString())
            result.add(
                    DataContactSettingsLanguageItem(
                            item,
                            if (value) LanguageState.Selected else LanguageState.Unselected
                    )
            )
            if (value) selectedCount++
        }
        // With nothing selected, the first language is selected by default
        if (selectedCount == 0) {
            result[0].languageState = LanguageState.Selected
        }
        return result
    }

    override var fileAsMapping: FileAsMappingTypes
        get() {
        // An empty preference falls back to LAST_COMMA_FIRST. A non-empty name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        return if (preferencesRepository.fileAsMapping.isNotEmpty()) {
            FileAsMappingTypes.valueOf(preferencesRepository.fileAsMapping)
        } else {
            FileAsMappingTypes.LAST_COMMA_FIRST
        }
    }
        set(fileAsMapping) {
        // Stored as the enum name so the getter can read it back with valueOf.
        preferencesRepository.fileAsMapping = fileAsMapping.toString()
    }
}
