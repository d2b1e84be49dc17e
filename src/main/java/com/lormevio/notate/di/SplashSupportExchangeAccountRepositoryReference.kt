/*
 * Captures SupportExchangeAccountRepository as a Kodein type token for the splash view model.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportExchangeAccountRepository
import org.kodein.di.TypeReference

class SplashSupportExchangeAccountRepositoryReference : TypeReference<SupportExchangeAccountRepository>()
