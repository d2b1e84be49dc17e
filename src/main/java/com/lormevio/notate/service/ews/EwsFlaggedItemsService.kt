/*
 * Runs a two-way synchronization of flagged emails between the local store and an Exchange server
 * inside an IntentService worker. onHandleIntent blocks on a coroutine that hands control to
 * PublishSynchronizationBlock; synchronize then re-queues failed uploads, pushes pending local
 * items, and pulls server items through SynchronizeAllFromExchangeAction. Each item's syncStatus
 * carries the shared state: SYNCING_TO_EXCHANGE means pending upload, SYNC_TO_EXCHANGE_FAIL a
 * failed upload, CONFLICT a clash, SYNCED in step. The push runs before the pull, so items just
 * uploaded are already saved as SYNCED with their returned server id when change keys are
 * compared.
 */
package com.lormevio.notate.service.ews

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.sytevel.richtexteditor.converter.parser.HtmlParser
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.extension.timber
import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.inline.FlaggedEmailId
import com.lormevio.notate.model.inline.ItemBody
import com.lormevio.notate.model.inline.Timestamp
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.license.ILicenseRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.repository.synchronization.ISynchronizationRepository
import com.lormevio.notate.service.sync.e.ServerConflictException
import com.lormevio.notate.service.sync.e.ServerException
import com.lormevio.notate.service.sync.e.ServerNetworkException
import com.lormevio.notate.service.sync.e.ServerNotFoundException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.util.Date

class EwsFlaggedItemsService : IntentService(EwsFlaggedItemsService::class.simpleName),
    KodeinAware {

    /**
     * Dependencies below are resolved lazily from this container on first access.
     */
    override val kodein: Kodein by kodein()

    internal val exchangeAccountRepository: SupportExchangeAccountRepository by instance()
    internal val httpRepository: IHttpRepository by instance()
    internal val fileSystemRepository: IFileSystemRepository by instance()
    internal val flaggedEmailsRepository: IFlaggedEmailsRepository by instance()
    private val synchronizationRepository: ISynchronizationRepository by instance()
    internal val exchangeCoroutineDispatcher: CoroutineDispatcher by instance(
        tag = DiTag.ExchangeCoroutineDispatcher
    )
    internal val policiesRepository: IPolicyRepository by instance()
    internal val licenseRepository: ILicenseRepository by instance()

    /**
     * IntentService calls this on its own worker thread, so runBlocking does not block the main
     * thread; the trailing Unit makes the block's return type Unit.
     */
    override fun onHandleIntent(intent: Intent?) = runBlocking {
        handleIntentScope(this@EwsFlaggedItemsService)
        Unit
    }

    private suspend fun handleIntentScope(service: EwsFlaggedItemsService) =
        PublishSynchronizationBlock(service).run()

    /**
     * Declared on CoroutineScope so the action receives the scope opened in
     * synchronizeAllFromExchange, and any coroutines it launches belong to that scope.
     */
    private suspend fun CoroutineScope.synchronizeAllFromExchangeScope(exchangeRepository: ExchangeRepository) =
        SynchronizeAllFromExchangeAction(this@EwsFlaggedItemsService, exchangeRepository).invoke(this)

    internal suspend fun isDifferentFromLocal(item: IExchangeItem): Boolean =
        IsDifferentFromLocalBlock(this, item).run()

    companion object {

        internal val TAG = EwsFlaggedItemsService::class.java.simpleName

        fun getIntent(context: Context) = Intent(context, EwsFlaggedItemsService::class.java)
    }

    /**
     * Every exception from any step is logged and swallowed, so an error during the push skips the
     * pull for this run; the cast requires an ExchangeRepository, and any other ExchangeStorage
     * fails inside the try.
     */
    internal suspend fun synchronize(exchangeRepository: ExchangeStorage) {
        Timber.tag(TAG).v("synchronize()")
        try {
            // Turns earlier failures back into pending uploads so the push below retries them in
            // this same run.
            restoreFailedSyncStatuses()
            synchronizeAllToExchange(exchangeRepository as ExchangeRepository)
            synchronizeAllFromExchange(exchangeRepository)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Can't synchronize flagged items")
        }
        Timber.tag(TAG).v("finish()")
    }

    private suspend fun restoreFailedSyncStatuses() {
        Timber.tag(TAG).v("restoreFailedSyncStatuses()")
        flaggedEmailsRepository.findAll()
            .filter { it.syncStatus == SyncStatus.SYNC_TO_EXCHANGE_FAIL }
            .map { it.copy(syncStatus = SyncStatus.SYNCING_TO_EXCHANGE) }
            .forEach { flaggedEmailsRepository.save(it) }
    }

    private suspend fun synchronizeAllToExchange(exchangerRepository: ExchangeRepository) {
        Timber.tag(TAG).v("synchronizeAllToExchange()")
        val needSynchronize: (FlaggedEmail) -> Boolean = {
            it.syncStatus == SyncStatus.SYNCING_TO_EXCHANGE
        }
        // Reloads all items after restoreFailedSyncStatuses saved its changes, so the re-queued
        // items are included.
        flaggedEmailsRepository.findAll().filter(needSynchronize).forEach {
            synchronizeOneToExchange(exchangerRepository, it)
        }
    }

    private suspend fun synchronizeOneToExchange(
        exchangerRepository: ExchangeRepository,
        flaggedEmail: FlaggedEmail
    ) {
        Timber.tag(TAG).v("synchronizeOneToExchange(name = ${flaggedEmail.name})")
        // Only pending items are uploaded; any other status is left unchanged.
        when (flaggedEmail.syncStatus) {
            SyncStatus.SYNCING_TO_EXCHANGE -> try {
                // The server returns the item's id after the update, which replaces the stored one
                // when the item is saved as SYNCED.
                val ewsId = exchangerRepository.updateFlaggedEmail(flaggedEmail)
                flaggedEmailsRepository.save(
                    flaggedEmail.copy(ewsSpecificId = ewsId!!, syncStatus = SyncStatus.SYNCED)
                )
            } catch (e: ServerConflictException) {
                // A conflict keeps the local content and only marks the item, a not-found deletes
                // the local copy, and any other server error marks it failed so the next run
                // retries it.
                flaggedEmailsRepository.save(flaggedEmail.copy(syncStatus = SyncStatus.CONFLICT))
            } catch (e: ServerNotFoundException) {
                flaggedEmailsRepository.deleteById(flaggedEmail.id)
            } catch (e: ServerException) {
                flaggedEmailsRepository.save(
                    flaggedEmail.copy(syncStatus = SyncStatus.SYNC_TO_EXCHANGE_FAIL)
                )
            }
            else -> Unit // ignore
        }
    }

    private suspend fun synchronizeAllFromExchange(exchangeRepository: ExchangeRepository) {
        // coroutineScope suspends until every coroutine started by the action has finished, so
        // synchronize only logs finish after the pull completes.
        coroutineScope {
            synchronizeAllFromExchangeScope(exchangeRepository)
        }
    }

    internal suspend fun deleteNonexistentFromExchange(exchangeItems: List<IExchangeItem>) {
        timber.v("deleteNonexistentFromExchange()")
        // Items match on server id only, ignoring changeKey; with local ids A and B and a server
        // list holding only A, B is deleted.
        val existsOnServer: (FlaggedEmail) -> Boolean = { flaggedEmail ->
            exchangeItems.any { it.ewsSpecificId?.id == flaggedEmail.ewsSpecificId.id }
        }
        flaggedEmailsRepository.findAll()
            .filterNot(existsOnServer)
            .forEach {
                Timber.tag(TAG).v("deleteById(name = ${it.name})")
                flaggedEmailsRepository.deleteById(it.id)
            }
    }

    internal suspend fun synchronizeOneFromExchange(exchangeEmail: IExchangeFlaggedEmail) {
        Timber.tag(TAG).v("synchronizeOneFromExchange(name = ${exchangeEmail.title})")
        // Server items come with an id; the lookup is by that id, not by the local id.
        val flaggedEmail = flaggedEmailsRepository
            .findByEwsId(exchangeEmail.ewsSpecificId!!.id)

        when {
            // Unknown on this device: mapToLocal with null gives a new local id and SYNCED status.
            flaggedEmail == null -> {
                val newFlaggedEmail = mapToLocal(flaggedEmail, exchangeEmail)
                flaggedEmailsRepository.save(newFlaggedEmail)
                Timber.tag(TAG).v(
                    "save(name = ${newFlaggedEmail.name}, " +
                        "syncStatus = ${newFlaggedEmail.syncStatus})"
                )
            }
            // An equal changeKey means the server copy has not changed since it was last stored,
            // so nothing is written.
            flaggedEmail.ewsSpecificId.changeKey == exchangeEmail.ewsSpecificId!!.changeKey -> {
                /* no changes */
            }
            // Local copy has no pending edits, so the server version overwrites it and keeps
            // SYNCED.
            flaggedEmail.syncStatus == SyncStatus.SYNCED -> {
                val newFlaggedEmail = mapToLocal(flaggedEmail, exchangeEmail)
                flaggedEmailsRepository.save(newFlaggedEmail)
                Timber.tag(TAG).v(
                    "save(name = ${newFlaggedEmail.name}, " +
                        "syncStatus = ${newFlaggedEmail.syncStatus})"
                )
            }
            // Both sides changed: the server content is stored but the item is marked CONFLICT
            // instead of silently dropping the local edit.
            flaggedEmail.syncStatus == SyncStatus.SYNCING_TO_EXCHANGE -> {
                val newFlaggedEmail = mapToLocal(flaggedEmail, exchangeEmail)
                flaggedEmailsRepository.save(newFlaggedEmail.copy(syncStatus = SyncStatus.CONFLICT))
                Timber.tag(TAG).v(
                    "save(name = ${newFlaggedEmail.name}, " +
                        "syncStatus = ${newFlaggedEmail.syncStatus})"
                )
            }
            else -> {
                /* on sync */
            }
        }
    }

    private fun mapToLocal(
        localFlaggedEmail: FlaggedEmail?,
        exchangeFlaggedEmail: IExchangeFlaggedEmail
    ): FlaggedEmail {
        // One Date serves both as the fallback creation time and as the update time, so a new item
        // gets equal createdAt and updatedAt.
        val currentDate = Date()

        // Keeping the existing local id makes save overwrite the stored item rather than add a
        // second one.
        val id = localFlaggedEmail?.id ?: FlaggedEmailId.new
        val title = exchangeFlaggedEmail.title!!
        val body = exchangeFlaggedEmail.body!!
        // The plain-text form is derived from the HTML body, so ItemBody holds both versions of
        // the same content.
        val plainBody = HtmlParser().parsePlainText(exchangeFlaggedEmail.body)
        val content = ItemBody(body, plainBody)
        val importance = exchangeFlaggedEmail.importance!!
        val taskStatus = exchangeFlaggedEmail.taskStatus!!
        val flaggedEmailDueDate = exchangeFlaggedEmail.flaggedEmailDueDate
        val flaggedEmailStartDate = exchangeFlaggedEmail.flaggedEmailStartDate
        val flaggedEmailCompleteDate = exchangeFlaggedEmail.flaggedEmailCompleteDate
        // hasReminder is derived from whether the server gives a reminder date.
        val hasReminder = exchangeFlaggedEmail.reminderDueDate != null
        val reminderDueDate = exchangeFlaggedEmail.reminderDueDate
        // An existing item keeps its original createdAt; only the second field moves to now, e.g.
        // created yesterday, pulled today gives (yesterday, today).
        val timestamp = Timestamp(localFlaggedEmail?.timestamp?.createdAt ?: currentDate, currentDate)
        val ewsId = exchangeFlaggedEmail.ewsSpecificId!!
        // Local sync status is preserved; a new item starts as SYNCED, and the conflict path
        // overrides this after mapping.
        val syncStatus = localFlaggedEmail?.syncStatus ?: SyncStatus.SYNCED
        val syncStatusBeforeLock = localFlaggedEmail?.syncStatusBeforeLock ?: SyncStatus.SYNCED

        // Arguments are positional, so this order must match the FlaggedEmail constructor's
        // parameter order.
        return FlaggedEmail(
            id,
            title,
            content,
            importance,
            flaggedEmailDueDate,
            flaggedEmailStartDate,
            taskStatus,
            flaggedEmailCompleteDate,
            hasReminder,
            reminderDueDate,
            timestamp,
            ewsId,
            syncStatus,
            syncStatusBeforeLock
        )
    }

    /**
     * The finally ensures Stop is applied after Start even when the block throws or the coroutine
     * is cancelled, and also when applying Start itself throws.
     */
    internal suspend fun publishSynchronizationState(block: suspend () -> Unit) {
        try {
            synchronizationRepository.applyState(
                ISynchronizationRepository.Action.StartFlaggedItemsSynchronization
            )
            block()
        } finally {
            synchronizationRepository.applyState(
                ISynchronizationRepository.Action.StopFlaggedItemsSynchronization
            )
        }
    }

    /**
     * Only ServerNetworkException is turned into safeValue; every other exception propagates, e.g.
     * safeServerQuery(emptyList()) { fetch() } yields an empty list when offline.
     */
    internal suspend fun <T> safeServerQuery(safeValue: T, block: suspend () -> T) = try {
        block()
    } catch (e: ServerNetworkException) {
        safeValue
    }
}
