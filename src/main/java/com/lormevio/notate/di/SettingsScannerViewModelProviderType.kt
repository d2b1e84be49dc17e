/*
 * TypeReference subclass whose superclass type argument captures the SettingsScannerViewModel
 * type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel
import org.kodein.di.TypeReference

class SettingsScannerViewModelProviderType : TypeReference<SettingsScannerViewModel>()
