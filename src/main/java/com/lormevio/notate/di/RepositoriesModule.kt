/*
 * Declares a Kodein module that maps repository, storage, cache and sync interfaces to the objects
 * behind them, so consumers ask the container for an interface instead of constructing storages.
 * Most bindings are singletons: each is created lazily on first request and then shared. The logs,
 * PDF export, business card scan and contact settings repositories use provider, which builds a
 * new object on every lookup. Two bindings add elements to sets instead of binding a type
 * directly. Constructor arguments come from instance() and are resolved against the container's
 * bindings when each object is first built.
 */
package com.lormevio.notate.di

import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.cache.ArrayCache
import com.lormevio.notate.cache.ICache
import com.lormevio.notate.data.storage.contactsettingsrepository.ContactSettingsRepository
import com.lormevio.notate.data.storage.db.FlaggedEmailsStorage
import com.lormevio.notate.data.storage.delayedjob.DelayedJobStorage
import com.lormevio.notate.data.storage.deviceconfiguration.DeviceConfigurationStorage
import com.lormevio.notate.data.storage.logs.LogsStorage
import com.lormevio.notate.data.storage.pdfexporter.PdfExportStorage
import com.lormevio.notate.data.storage.policy.DefaultPolicyStorage
import com.lormevio.notate.data.storage.scanbusinesscards.ScanBusinessCardsRepository
import com.lormevio.notate.data.storage.synchronization.SynchronizationStorage
import com.lormevio.notate.data.storage.userpreferences.UserPreferencesStorage
import com.lormevio.notate.model.IApplicationLifecycleListener
import com.lormevio.notate.repository.IContactSettingsRepository
import com.lormevio.notate.repository.NamesRepository
import com.lormevio.notate.repository.SyncRepository
import com.lormevio.notate.repository.app_lifecycle.IAppLifecycleRepository
import com.lormevio.notate.repository.delayedjob.IDelayedJobRepository
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import com.lormevio.notate.repository.logs.ILogsRepository
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository
import com.lormevio.notate.repository.openin.IOpenInRepository
import com.lormevio.notate.repository.pdfexporter.IPdfExportRepository
import com.lormevio.notate.repository.policy.IDefaultPolicyRepository
import com.lormevio.notate.repository.scan_business_cards_lib.IScanBusinessCardsRepository
import com.lormevio.notate.repository.synchronization.ISynchronizationRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.service.ReminderNotificationsStorage
import com.lormevio.notate.service.factories.ISharingServiceFactory
import com.lormevio.notate.service.factories.LegacyCloudSharingServiceFactory
import com.lormevio.notate.storage.NamesStorage
import com.lormevio.notate.storage.SyncStorage
import com.lormevio.notate.storage.app_lifecycle.AppLifecycleStorage
import com.lormevio.notate.storage.openin.OpenInAndroidStorage
import com.lormevio.notate.sync.ExchangeSyncProvider
import com.lormevio.notate.sync.ISyncProvider
import com.lormevio.notate.sync.SyncManager

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton

val repositoriesModule = Kodein.Module("RepositoriesModule") {
    // All sync providers are collected into a Set<ISyncProvider>
    bind() from setBinding<ISyncProvider>()
    // ExchangeSyncProvider becomes one element of the Set<ISyncProvider> declared above; because
    // it is a singleton, every retrieval of that set holds the same ExchangeSyncProvider object.
    bind<ISyncProvider>().inSet() with singleton { ExchangeSyncProvider(instance()) }

    // Factories that receive this get the binding's Kodein context and can pull their own
    // dependencies from it, so this module does not need to list those dependencies.
    bind<FMController>() with singleton { FMControllerProvider(this) }
    // The argument's type is inferred from the SyncManager constructor. If no matching binding
    // exists, the failure shows when SyncManager is first requested, not when the module is
    // loaded.
    bind<SyncManager>() with singleton { SyncManager(instance()) }
    bind<SyncRepository>() with singleton { SyncStorageProvider(this) }
    bind<NamesRepository>() with singleton { NamesStorage(instance()) }
    // One shared ArrayCache means every consumer of ICache reads and writes the same cache
    // contents.
    bind<ICache>() with singleton { ArrayCache() }
    bind<IDefaultPolicyRepository>() with singleton { DefaultPolicyStorageProvider(this) }
    bind<ISharingServiceFactory>() with singleton { LegacyCloudSharingServiceFactoryProvider(this) }
    bind<IOpenInRepository>().inSet() with singleton { OpenInAndroidStorageProvider(this) }
    bind<IUserPreferencesRepository>() with singleton { UserPreferencesStorage(instance()) }
    bind<IFlaggedEmailsRepository>() with singleton { FlaggedEmailsStorageBinding(this) }
    bind<ReminderNotificationsRepository>() with singleton { ReminderNotificationsStorageBinding(this) }
    bind<IDeviceConfigurationRepository>() with singleton { DeviceConfigurationStorage(instance()) }
    // A provider runs its block on every lookup, so each consumer of ILogsRepository gets its own
    // object and no state carries over between retrievals; the same holds for the provider
    // bindings below.
    bind<ILogsRepository>() with provider { LogsStorageBinding(this) }
    bind<IPdfExportRepository>() with provider { PdfExportStorageBinding(this) }
    bind<ISynchronizationRepository>() with singleton { SynchronizationStorageBinding(this) }
    bind<IDelayedJobRepository>() with singleton { DelayedJobStorage(instance()) }
    bind<IScanBusinessCardsRepository>() with provider { ScanBusinessCardsRepositoryBinding(this) }
    bind<IContactSettingsRepository>() with provider { ContactSettingsRepository(instance()) }
    // The set binding below casts this singleton to AppLifecycleStorage, so this factory must
    // return that type, or the cast throws ClassCastException when the listener set is retrieved.
    bind<IAppLifecycleRepository>() with singleton { AppLifecycleStorageSimpleProvider(this) }
    // The set element is the singleton bound as IAppLifecycleRepository just above, so the
    // storage that the app starts in onCreate is the one whose state its readers see.
    bind<IApplicationLifecycleListener>().inSet() with provider { instance<IAppLifecycleRepository>() as AppLifecycleStorage }
}
