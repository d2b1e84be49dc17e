/*
 * Kodein type token for IAuthorizationRepository, read by ImportViewModelProvider's lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.authorizaton.IAuthorizationRepository
import org.kodein.di.TypeReference

class ImportAuthorizationRef: TypeReference<IAuthorizationRepository>()
