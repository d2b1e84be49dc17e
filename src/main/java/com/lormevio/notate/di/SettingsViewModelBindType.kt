/*
 * Subclassing TypeReference fixes SettingsViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.fragment.SettingsViewModel
import org.kodein.di.TypeReference

class SettingsViewModelBindType : TypeReference<SettingsViewModel>()
