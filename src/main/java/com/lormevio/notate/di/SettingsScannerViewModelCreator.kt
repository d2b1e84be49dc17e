/*
 * Builds a SettingsScannerViewModel by resolving the file system, business card scanning, exchange
 * account and policy repositories from Kodein and passing them positionally to its constructor.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object SettingsScannerViewModelCreator : (NoArgBindingKodein<Any?>) -> SettingsScannerViewModel {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): SettingsScannerViewModel {
        val instance = (receiver as DKodeinAware).dkodein
        val fileSystemRepository = instance.Instance(TT(SettingsScannerFileSystemRepositoryReference()), null)
        val scanBusinessCardsRepository = instance.Instance(TT(SettingsScannerScanBusinessCardsRepositoryReference()), null)
        val exchangeAccountRepository = instance.Instance(TT(SettingsScannerSupportExchangeAccountRepositoryReference()), null)
        val policyRepository = instance.Instance(TT(SettingsScannerPolicyRepositoryReference()), null)
        // Each argument has a different type, so passing them to the constructor out of order
        // would not compile, while reordering the lookups above changes nothing.
        return SettingsScannerViewModel(fileSystemRepository, scanBusinessCardsRepository, exchangeAccountRepository, policyRepository)
    }
}
