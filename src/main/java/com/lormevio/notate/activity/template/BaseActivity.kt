/*
 * Gives every activity that extends it a shared set of app services pulled from the Kodein
 * container, and hooks MDM lifecycle listeners into activity creation. Each service is a delegated
 * property resolved from the container when it is first read, so subclasses simply use the fields.
 * The one ordered step is in onCreate: the framework's own creation runs first, then every bound
 * lifecycle listener is told about the new activity.
 */
package com.lormevio.notate.activity.template

import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity

import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.model.inline.Authority
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.license.ILicenseRepository
import com.lormevio.notate.repository.mdm.IMdmLifecycleListener
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.service.factories.ISharingServiceFactory
import com.lormevio.notate.service.permissions.IPermissionsService
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.util.IntentUtil

import kotlinx.coroutines.CoroutineDispatcher

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.android.kodein

abstract class BaseActivityKt : AppCompatActivity, KodeinAware {
    /**
     * All the instance() fields below resolve from this container, and none of them touches it
     * until accessed.
     */
    override val kodein: Kodein by kodein()

    protected val syncManager: SyncManager by instance()
    protected val fmController: FMController by instance()
    protected val exchangeAccountRepository: SupportExchangeAccountRepository by instance()
    protected val foldersRepository : SupportFoldersRepository by instance()
    protected val smartFoldersRepository : SupportSmartFoldersRepository by instance()
    protected val notesRepository : SupportNotesRepository by instance()
    protected val tasksRepository : SupportTasksRepository by instance()
    protected val attachmentsRepository : SupportAttachmentsRepository by instance()
    protected val licenseRepository : ILicenseRepository by instance()
    protected val policyRepository : IPolicyRepository by instance()
    protected val permissionService : IPermissionsService by instance()
    /**
     * Injected as a set, so any number of listeners can be bound; with an empty set onCreate
     * notifies nobody.
     */
    protected val mdmLifecycleListeners : Set<IMdmLifecycleListener> by instance()
    protected val sharingServiceFactory : ISharingServiceFactory by instance()
    protected val httpRepository : IHttpRepository by instance()
    protected val fileSystemRepository : IFileSystemRepository by instance()
    protected val authority : Authority by instance()
    protected val reminderNotificationRepository : ReminderNotificationsRepository by instance()
    /**
     * The tag picks the dispatcher bound under DiTag.ExchangeCoroutineDispatcher rather than an
     * untagged CoroutineDispatcher binding.
     */
    protected val exchangeCoroutineDispatcher: CoroutineDispatcher by instance(DiTag.ExchangeCoroutineDispatcher)
    protected val intentUtil: IntentUtil by instance()

    constructor() : super()

    /**
     * CallSuper makes lint flag subclasses that override onCreate without calling it, which would
     * skip the listener notifications below.
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so each listener receives an activity whose base setup has
        // finished.
        mdmLifecycleListeners.forEach {
            it.onInitActivity(this)
        }
    }

}
