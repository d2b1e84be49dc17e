/*
 * Saves and finds an Exchange credential, and findCredential may return null.
 */
package com.lormevio.notate.repository.exchangeaccount

import com.lormevio.notate.model.ExchangeCredential

interface IExchangeAccountRepository {
    fun findCredential(): ExchangeCredential?
    fun save(exchangeCredential: ExchangeCredential)
}
