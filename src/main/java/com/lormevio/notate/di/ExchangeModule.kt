/*
 * Wires Exchange-backed components that are built per credential. A credential passed to the
 * ISharingService factory goes to the IServer factory and then to the EWS factory, so one
 * credential configures the whole chain. Each factory call builds new objects, while the tagged
 * dispatcher is created once.
 */
package com.lormevio.notate.di

import com.fenrobex.ews.EWS
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.service.ews.ExchangeServer
import com.lormevio.notate.service.sharing.LegacyCloudSharingService
import com.lormevio.notate.service.sharing.ISharingService
import com.lormevio.notate.service.sync.i.IServer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.newFixedThreadPoolContext
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

val exchangeModule = Kodein.Module(name = "ExchangeModule") {
    // The singleton scope means every EWS built here shares this one 12-thread pool rather than
    // getting its own.
    bind<CoroutineDispatcher>(tag = DiTag.ExchangeCoroutineDispatcher) with singleton { newFixedThreadPoolContext(12, "ExchangeCoroutineDispatcher") }

    bind<EWS>() with factory { exchangeCredential: ExchangeCredential ->
        EWS(
            instance(),
            instance(),
            exchangeCredential,
            instance(tag = DiTag.ExchangeCoroutineDispatcher)
        )
    }

    // The other five constructor arguments are resolved by type from elsewhere in the container.
    bind<IServer>() with factory { exchangeCredential: ExchangeCredential ->
        ExchangeServer(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            factory<ExchangeCredential, EWS>()(exchangeCredential)
        )
    }

    // Each call builds a fresh IServer, and therefore a fresh EWS, for the given credential.
    bind<ISharingService>() with factory { exchangeCredential: ExchangeCredential ->
        LegacyCloudSharingService(
            instance(),
            instance(),
            instance(),
            factory<ExchangeCredential, IServer>()(exchangeCredential)
        )
    }
}
