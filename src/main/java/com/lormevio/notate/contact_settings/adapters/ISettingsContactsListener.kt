/*
 * Callback a language row uses to report a toggled item and its position.
 */
package com.lormevio.notate.contact_settings.adapters

import com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem

interface ISettingsContactsListener {
    fun onLanguageStateChanged(model: DataContactSettingsLanguageItem, pos: Int)
}
