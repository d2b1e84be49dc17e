package com.lormevio.notate.di

import org.kodein.di.Kodein

/**
 * With silent override off, a binding here that replaces an existing one for the same type must be
 * declared as an override.
 */
val viewModelsModule = Kodein.Module(
    name = "ViewModelsModule",
    allowSilentOverride = false,
    init = viewModelsBindings
)
