/*
 * Type token naming IUserPreferencesRepository for Kodein instance lookups by type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import org.kodein.di.TypeReference

class IUserPreferencesRepositoryTypeReference: TypeReference<IUserPreferencesRepository>()
