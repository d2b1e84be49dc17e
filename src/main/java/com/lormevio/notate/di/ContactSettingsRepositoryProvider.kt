/*
 * Resolves the IUserPreferencesRepository bound in Kodein and wraps it in a new
 * ContactSettingsRepository, so the preferences binding has to be registered for this provider to
 * succeed.
 */
package com.lormevio.notate.di

import com.lormevio.notate.data.storage.contactsettingsrepository.ContactSettingsRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic

/**
 * Provider for ContactSettingsRepository.
 * Wraps the IUserPreferencesRepository instance.
 */
internal object ContactSettingsRepositoryProvider : (NoArgBindingKodein<Any?>) -> ContactSettingsRepository {
    override fun invoke(
        noArgBindingDI: NoArgBindingKodein<Any?>
    ): ContactSettingsRepository {
        // generic() keeps the interface type for the lookup, and the null tag means only the
        // untagged IUserPreferencesRepository binding matches.
        val userPreferencesRepository = noArgBindingDI.dkodein
            .Instance(generic<IUserPreferencesRepository>(), null)
        return ContactSettingsRepository(
            userPreferencesRepository
        )
    }
}
