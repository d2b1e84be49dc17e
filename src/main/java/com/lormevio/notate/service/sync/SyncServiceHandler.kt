/*
 * Acts as a base for Android sync services by building a per-service Kodein container and exposing
 * the sync dependencies it resolves. The container extends the application-level one, so every
 * parent binding stays available. It also adds a SyncItems singleton wired to the Exchange
 * dispatcher and to the service itself as the continue checker. Subclasses read the protected
 * properties, and each one is resolved lazily on first access.
 */
package com.lormevio.notate.service.sync

import android.app.Service
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportItemsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.license.ILicenseRepository
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.service.ews.IContinueChecker
import com.lormevio.notate.service.factories.ISharingServiceFactory
import com.lormevio.notate.sync.SyncManager
import kotlinx.coroutines.CoroutineDispatcher
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

abstract class SyncServiceHandlerKt : Service(), KodeinAware, IContinueChecker {
    /**
     * Parent container found through the service's context; it is read only when the lazy child
     * container is first built.
     */
    private val _parentKodein by kodein()

    override val kodein: Kodein = Kodein.lazy {
        extend(_parentKodein)

        // Singleton scope is per container, so each service instance gets its own SyncItems; the
        // twelve untyped instance() calls are resolved from SyncItems' constructor parameter
        // types.
        bind<SyncItems>() with singleton {
            // The dispatcher is resolved before the other dependencies
            val dispatcher: CoroutineDispatcher = instance(tag = DiTag.ExchangeCoroutineDispatcher)
            SyncItems(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                dispatcher,
                this@SyncServiceHandlerKt
            )
        }
    }

    protected val syncManager: SyncManager by instance()
    protected val policyRepository: IPolicyRepository by instance()
    protected val exchangeAccountRepository: SupportExchangeAccountRepository by instance()
    protected val foldersRepository: SupportFoldersRepository by instance()
    protected val itemsRepository: SupportItemsRepository by instance()
    protected val notesRepository: SupportNotesRepository by instance()
    protected val tasksRepository: SupportTasksRepository by instance()
    protected val licenseRepository: ILicenseRepository by instance()
    protected val sharingServiceFactory: ISharingServiceFactory by instance()
    protected val httpRepository: IHttpRepository by instance()
    protected val fileSystemRepository: IFileSystemRepository by instance()
    /**
     * Yields the singleton bound above, so repeated reads return the same object.
     */
    protected val syncItems: SyncItems by instance()
    protected val reminderNotificationRepository: ReminderNotificationsRepository by instance()
    /**
     * Uses the same tag as the SyncItems binding, so both refer to one dispatcher binding.
     */
    protected val exchangeCoroutineDispatcher: CoroutineDispatcher by instance(tag = DiTag.ExchangeCoroutineDispatcher)

}
