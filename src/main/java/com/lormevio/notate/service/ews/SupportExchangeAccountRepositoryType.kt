/*
 * Gives Kodein a type token for SupportExchangeAccountRepository by subclassing its TypeReference.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.db.SupportExchangeAccountRepository

import org.kodein.di.TypeReference

class SupportExchangeAccountRepositoryType : TypeReference<SupportExchangeAccountRepository>()
