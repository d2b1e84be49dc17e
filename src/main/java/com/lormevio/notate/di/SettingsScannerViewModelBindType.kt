/*
 * Subclassing TypeReference fixes SettingsScannerViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel
import org.kodein.di.TypeReference

class SettingsScannerViewModelBindType : TypeReference<SettingsScannerViewModel>()
