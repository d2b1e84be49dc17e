/*
 * Holds the contact settings being edited and keeps them in step with the contact settings
 * repository. On creation it loads the file-as mapping and the languages. It then observes its own
 * values so that any change is written through at once. Done writes both values again and sends an
 * event, while back only sends an event.
 */
package com.lormevio.notate.contact_settings

import com.lormevio.notate.model.FormFactor
import com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import com.lormevio.notate.repository.IContactSettingsRepository
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository
import com.lormevio.notate.ui.core.CoroutineScopedViewModel
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.event
import com.lormevio.notate.ui.extension.mutable

class SettingsContactsViewModel(private val contactSettingsRepository: IContactSettingsRepository, private val deviceConfiguratonRepository: IDeviceConfigurationRepository) : CoroutineScopedViewModel() {

    /**
     * The last values known to be stored. The observers skip the repository write for any value
     * equal to these.
     */
    private val lastFileAs = mutable<FileAsMappingTypes>()
    private val lastLanguagesList = mutable<List<DataContactSettingsLanguageItem>>()

    val currentFileAs = mutable<FileAsMappingTypes>()
    val fileAsList = mutable<List<FileAsMappingTypes>>()
    val languagesList = mutable<List<DataContactSettingsLanguageItem>>()

    val backClickEvent = event<Unit>()
    val doneClickEvent = event<Unit>()

    val isTablet = mutable<Boolean>()

    init {
        isTablet.postValue(deviceConfiguratonRepository.formFactor == FormFactor.Tablet)
        // Offers every FileAsMappingTypes constant in declaration order.
        fileAsList.postValue(arrayListOf<FileAsMappingTypes>().apply { addAll(FileAsMappingTypes.values()) })
        currentFileAs.postValue(contactSettingsRepository.fileAsMapping)
        // Set directly while the current value is only posted. When the posted value arrives, the
        // observer finds it equal and does not write it back.
        lastFileAs.value = contactSettingsRepository.fileAsMapping
        languagesList.postValue(contactSettingsRepository.getLanguages())
        lastLanguagesList.value = contactSettingsRepository.getLanguages()

        languagesList.observeForever {
            if (it != lastLanguagesList.value) {
                contactSettingsRepository.setLanguages(it)
                // Read back from the repository, so later comparisons use what was actually
                // stored.
                lastLanguagesList.value = contactSettingsRepository.getLanguages()
            }
        }

        currentFileAs.observeForever {
            if (it != lastFileAs.value) {
                contactSettingsRepository.fileAsMapping = it
                lastFileAs.value = contactSettingsRepository.fileAsMapping
            }
        }
    }

    // * Actions

    fun onBackClick() {
        backClickEvent.postValue(Event(Unit))
    }

    fun onDoneClick() {
        // Uses !!, so this throws if either value is still null, for example before the values
        // posted in init have been delivered.
        contactSettingsRepository.fileAsMapping = currentFileAs.value!!
        contactSettingsRepository.setLanguages(languagesList.value!!)
        doneClickEvent.postValue(Event(Unit))
    }
}
