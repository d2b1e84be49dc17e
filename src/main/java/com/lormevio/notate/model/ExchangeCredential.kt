/*
 * Immutable value pairing an Exchange URL with a Credential.
 */
package com.lormevio.notate.model

import java.net.URL

data class ExchangeCredential(val exchangeUrl: URL, val credential: Credential)
