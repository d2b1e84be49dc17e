/*
 * Creates a SettingsViewModel as a no-argument Kodein creator function. It resolves the
 * application Context and the policy, user-preferences, file-system and email repositories from
 * the container, then passes them to the constructor. Each invocation builds a new view model.
 */
package com.lormevio.notate.di

import android.content.Context
import com.lormevio.notate.fragment.SettingsViewModel
import com.lormevio.notate.repository.email.IEmailRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object SettingsViewModelBinding : (NoArgBindingKodein<Any?>) -> SettingsViewModel {
    override fun invoke(binding: NoArgBindingKodein<Any?>): SettingsViewModel {
        // Viewing the binding as DKodeinAware lets each reified instance() call below look up its
        // dependency by the declared variable type, so these types must match what is bound.
        val dkodein: DKodeinAware = binding
        val applicationContext: Context = dkodein.instance()
        val policyRepository: IPolicyRepository = dkodein.instance()
        val userPreferencesRepository: IUserPreferencesRepository = dkodein.instance()
        val fileSystemRepository: IFileSystemRepository = dkodein.instance()
        val emailRepository: IEmailRepository = dkodein.instance()
        // The arguments are positional, so their order must follow the SettingsViewModel
        // constructor's parameter order.
        return SettingsViewModel(
            applicationContext,
            policyRepository,
            userPreferencesRepository,
            fileSystemRepository,
            emailRepository
        )
    }
}
