/*
 * Abstract list-fragment base that gets its collaborators from Kodein and exposes them to
 * subclasses. It builds its own container lazily by extending the one reached through the Android
 * context, then resolves repositories, sync, file and intent helpers by delegate on first read.
 * The view model comes from an injected factory the first time it is used.
 */
package com.lormevio.notate.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.ListFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.util.IntentUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.android.x.kodein

abstract class TasksFragmentKt : ListFragment(), KodeinAware {

    private val _parentKodein by kodein()

    // Extends the closest Kodein with a binding for this fragment's FragmentManager
    override val kodein: LazyKodein = Kodein.lazy {
        extend(_parentKodein)
        // A provider runs on each lookup, so the `!!` reads the current fragmentManager then and
        // throws if the fragment has none at that moment.
        bind<FragmentManager>() with provider { fragmentManager!! }
    }

    /**
     * Each delegate resolves from this fragment's extended container, not the parent, on first
     * access.
     */
    protected val fmController: FMController by instance()
    protected val syncManager: SyncManager by instance()
    protected val tasksRepository: SupportTasksRepository by instance()
    protected val foldersRepository: SupportFoldersRepository by instance()
    protected val smartFoldersRepository: SupportSmartFoldersRepository by instance()
    protected val intentUtil: IntentUtil by instance()
    protected val reminderNotificationRepository: ReminderNotificationsRepository by instance()

    /**
     * The `lazy` block caches the instance, and `of(this, ...)` scopes it to this fragment, so
     * later reads return the same view model.
     */
    protected val viewModel : TaskListViewModel by lazy {
        ViewModelProviders
                .of(this, direct.instance<ViewModelProvider.Factory>())
                .get(TaskListViewModel::class.java)
    }

}
