/*
 * Binds the Fabric app identifier string as a singleton under the tag FabricIdentifier, which
 * FabricModule resolves when it builds its listener.
 */
package com.lormevio.notate.di

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

val fabricIdentifierModule = Kodein.Module("FabricIdentifierModule") {
    bind<String>(tag = "FabricIdentifier") with singleton { "YOUR_FABRIC_APP_IDENTIFIER" }
}
