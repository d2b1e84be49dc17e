/*
 * Kodein type reference resolving SupportExchangeAccountRepository inside FMControllerProvider.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportExchangeAccountRepository
import org.kodein.di.TypeReference

class FMControllerExchangeAccountRef : TypeReference<SupportExchangeAccountRepository>()
