/*
 * TypeReference subclass whose superclass type argument captures the SettingsContactsViewModel
 * type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.contact_settings.SettingsContactsViewModel
import org.kodein.di.TypeReference

class SettingsContactsViewModelProviderType : TypeReference<SettingsContactsViewModel>()
