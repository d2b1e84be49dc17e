/*
 * Registers the UI adapters and IntentUtil with Kodein, to be resolved by type from the container
 * this module is imported into.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter
import com.lormevio.notate.contact_settings.adapters.SettingsContactsLanguagesAdapter
import com.lormevio.notate.util.IntentUtil
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val uiModule = Kodein.Module("UIModule") {

    // A provider binding builds a new adapter on every retrieval, so no two injection sites share
    // one adapter or its state.
    bind<ScannedDetailsAdapter>() with provider { ScannedDetailsAdapter() }

    bind<ScannedDetailsEditAdapter>() with provider { ScannedDetailsEditAdapter() }

    bind<SettingsContactsLanguagesAdapter>() with provider { SettingsContactsLanguagesAdapter() }

    // A singleton binding creates one IntentUtil per container on first retrieval, resolving both
    // constructor arguments by their inferred types.
    bind<IntentUtil>() with singleton { IntentUtil(instance(), instance()) }
}
