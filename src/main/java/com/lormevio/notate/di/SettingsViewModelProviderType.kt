/*
 * TypeReference subclass whose superclass type argument captures the SettingsViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.fragment.SettingsViewModel
import org.kodein.di.TypeReference

class SettingsViewModelProviderType : TypeReference<SettingsViewModel>()
