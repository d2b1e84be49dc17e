/*
 * Captures IAuthorizationRepository as a Kodein type token for the splash view model.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.authorizaton.IAuthorizationRepository
import org.kodein.di.TypeReference

class SplashAuthorizationRepositoryReference : TypeReference<IAuthorizationRepository>()
