/*
 * Captures SupportExchangeAccountRepository as a Kodein type token for the settings scanner.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportExchangeAccountRepository
import org.kodein.di.TypeReference

class SettingsScannerSupportExchangeAccountRepositoryReference : TypeReference<SupportExchangeAccountRepository>()
