/*
 * Builds a SplashViewModel from six untagged Kodein lookups: a Context, an exchange account
 * repository, a sync manager, and the policy, logs and authorization repositories.
 */
package com.lormevio.notate.di

import com.lormevio.notate.screen.splash.SplashViewModel
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object SplashViewModelCreator : (NoArgBindingKodein<Any?>) -> SplashViewModel {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): SplashViewModel {
        val instance = (receiver as DKodeinAware).dkodein
        // SplashContextReference only fixes the type, so this resolves the same untagged Context
        // binding as ContactSettingsContextReference would.
        val context = instance.Instance(TT(SplashContextReference()), null)
        val supportExchangeAccountRepository = instance.Instance(TT(SplashSupportExchangeAccountRepositoryReference()), null)
        val syncManager = instance.Instance(TT(SplashSyncManagerReference()), null)
        val policyRepository = instance.Instance(TT(SplashPolicyRepositoryReference()), null)
        val logsRepository = instance.Instance(TT(SplashLogsRepositoryReference()), null)
        val authorizationRepository = instance.Instance(TT(SplashAuthorizationRepositoryReference()), null)
        // Every lookup above runs before this call, so any missing binding fails before the view
        // model is constructed.
        return SplashViewModel(
            context,
            supportExchangeAccountRepository,
            syncManager,
            policyRepository,
            logsRepository,
            authorizationRepository
        )
    }
}
