/*
 * Captures IScanBusinessCardsRepository as a Kodein type token for the settings scanner view
 * model.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.scan_business_cards_lib.IScanBusinessCardsRepository
import org.kodein.di.TypeReference

class SettingsScannerScanBusinessCardsRepositoryReference : TypeReference<IScanBusinessCardsRepository>()
