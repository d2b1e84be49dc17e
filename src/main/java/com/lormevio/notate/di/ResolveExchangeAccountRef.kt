package com.lormevio.notate.di

import com.lormevio.notate.db.SupportExchangeAccountRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for SupportExchangeAccountRepository, read by ResolveLocalFolderIdProvider.
 */
class ResolveExchangeAccountRef: TypeReference<SupportExchangeAccountRepository>()
