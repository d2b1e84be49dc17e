/*
 * Subclassing TypeReference fixes SettingsContactsViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.contact_settings.SettingsContactsViewModel
import org.kodein.di.TypeReference

class SettingsContactsViewModelBindType : TypeReference<SettingsContactsViewModel>()
