/*
 * Builds a ScannedDetailsEditFieldsViewModel as a no-argument Kodein creator function. It views
 * the binding context as DKodeinAware, pulls the account repository from the container and
 * constructs a new view model on each invocation.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel
import com.lormevio.notate.db.SupportExchangeAccountRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ScannedDetailsEditFieldsViewModelBinding : (NoArgBindingKodein<Any?>) -> ScannedDetailsEditFieldsViewModel {
    override fun invoke(binding: NoArgBindingKodein<Any?>): ScannedDetailsEditFieldsViewModel {
        val dkodein: DKodeinAware = binding
        // The declared variable type drives the reified lookup, and Kodein throws here if nothing
        // is bound for it.
        val supportExchangeAccountRepository: SupportExchangeAccountRepository = dkodein.instance()
        return ScannedDetailsEditFieldsViewModel(supportExchangeAccountRepository)
    }
}
