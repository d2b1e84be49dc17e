/*
 * Groups the Fabric, logger and Timber bindings into one importable module.
 */
package com.lormevio.notate.di

import org.kodein.di.Kodein

val buildTypeModule = Kodein.Module("BuildTypeModule") {
    import(fabricModule)
    import(loggerModule)
    import(timberModule)
}
