/*
 * Gathers the database, repository, use case, exchange, view model, synchronization, UI and
 * logging bindings into one module by importing each.
 */
package com.lormevio.notate.di

import org.kodein.di.Kodein

val coreModule = Kodein.Module("CoreModule") {

    import(roomModule)
    import(repositoriesModule)
    import(supportRepositoriesModule)
    import(useCasesModule)
    import(exchangeModule)
    import(viewModelsModule)
    import(synchronizationModule)
    import(uiModule)
    import(loggingModule)
}
