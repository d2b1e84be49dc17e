/*
 * Captures IContactSettingsRepository as a Kodein type token for untagged instance lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.IContactSettingsRepository
import org.kodein.di.TypeReference

class ContactSettingsContactSettingsRepositoryReference : TypeReference<IContactSettingsRepository>()
