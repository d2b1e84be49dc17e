/*
 * Gives app fragments one shared set of services, repositories, a sync manager and helpers, taken
 * from the Kodein container. Subclasses extend the open class and read the protected properties
 * directly. Each property is a Kodein delegate resolved through the kodein property, so the
 * container must be reachable from the fragment before any of them is read.
 */
package com.lormevio.notate.app.filemanager.common

import androidx.fragment.app.Fragment
import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository
import com.lormevio.notate.repository.email.IEmailRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.license.ILicenseRepository
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.service.factories.ISharingServiceFactory
import com.lormevio.notate.service.permissions.IPermissionsService
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.util.IntentUtil
import kotlinx.coroutines.CoroutineDispatcher
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * Subclasses inherit both the Fragment lifecycle and KodeinAware, so every instance() delegate
 * below looks up its binding in this fragment's kodein.
 */
open class BaseFragmentKt : Fragment(), KodeinAware {

    /**
     * The androidx kodein() delegate finds the closest container through the fragment's context,
     * so this and every dependency below should be read only after the fragment is attached.
     */
    override val kodein by kodein()

    /**
     * Each instance() delegate is resolved on first read rather than at construction, so a missing
     * binding fails only when that property is first used.
     */
    protected val syncManager by instance<SyncManager>()
    protected val fmController by instance<FMController>()
    protected val permissionRepository by instance<IPermissionsService>()
    protected val userPreferenceRepository by instance<IUserPreferencesRepository>()
    protected val exchangeAccountRepository by instance<SupportExchangeAccountRepository>()
    protected val attachmentsRepository by instance<SupportAttachmentsRepository>()
    protected val smartFoldersRepository by instance<SupportSmartFoldersRepository>()
    protected val foldersRepository by instance<SupportFoldersRepository>()
    protected val notesRepository by instance<SupportNotesRepository>()
    protected val tasksRepository by instance<SupportTasksRepository>()
    protected val policyRepository by instance<IPolicyRepository>()
    protected val licenseRepository by instance<ILicenseRepository>()
    protected val httpRepository by instance<IHttpRepository>()
    protected val sharingServiceFactory by instance<ISharingServiceFactory>()
    protected val fileSystemRepository by instance<IFileSystemRepository>()
    protected val emailRepository by instance<IEmailRepository>()
    protected val reminderNotificationRepository by instance<ReminderNotificationsRepository>()
    /**
     * The tag picks out the CoroutineDispatcher bound under DiTag.ExchangeCoroutineDispatcher; an
     * untagged lookup would not match that binding.
     */
    protected val exchangeCoroutineDispatcher by instance<CoroutineDispatcher>(tag = DiTag.ExchangeCoroutineDispatcher)
    protected val deviceConfigurationRepository by instance<IDeviceConfigurationRepository>()
    protected val intentUtil by instance<IntentUtil>()
}
