/*
 * Builds ScanBusinessCardsRepository from the container's Context and user-preferences repository,
 * plus a string literal passed as its third argument.
 */
package com.lormevio.notate.di

import android.content.Context

import com.lormevio.notate.data.storage.scanbusinesscards.ScanBusinessCardsRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object ScanBusinessCardsRepositoryBinding : (NoArgBindingKodein<Any?>) -> ScanBusinessCardsRepository {
    override fun invoke(bind: NoArgBindingKodein<Any?>): ScanBusinessCardsRepository {
        val kodein = (bind as DKodeinAware).dkodein
        val context: Context = kodein.Instance(TT(object : TypeReference<Context>() {}), null)
        // Requested by interface type, so the binding registered for IUserPreferencesRepository
        // decides the implementation.
        val userPreferencesRepo: IUserPreferencesRepository =
            kodein.Instance(TT(object : TypeReference<IUserPreferencesRepository>() {}), null)

        // The literal is fixed at compile time, so every instance this binding creates receives
        // the same third argument.
        return ScanBusinessCardsRepository(
            context,
            userPreferencesRepo,
            "debug_key"
        )
    }
}
