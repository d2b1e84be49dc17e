/*
 * Provides a base list fragment for note screens that takes its collaborators from the Kodein
 * container and builds a NoteListViewModel scoped to the fragment. Each dependency is resolved
 * only when a subclass first reads it, so subclasses should read them only after the fragment is
 * attached and the Kodein lookup can reach its context.
 */
package com.lormevio.notate.fragment

import androidx.fragment.app.ListFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.service.permissions.IPermissionsService
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.util.IntentUtil
import com.lormevio.notate.viewmodel.NoteListViewModel
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

abstract class NotesFragmentKt : ListFragment(), KodeinAware {

    /**
     * Finds the Kodein container through the fragment's context, so every instance() delegate
     * below depends on that lookup succeeding.
     */
    override val kodein by kodein()

    protected val fmController: FMController by instance()
    protected val syncManager: SyncManager by instance()
    protected val notesRepository: SupportNotesRepository by instance()
    protected val smartFoldersRepository: SupportSmartFoldersRepository by instance()
    protected val permissionService: IPermissionsService by instance()
    protected val fileSystemRepository: IFileSystemRepository by instance()
    protected val userPreferencesRepository: IUserPreferencesRepository by instance()
    protected val intentUtil: IntentUtil by instance()

    /**
     * Built on first access through the injected factory and scoped to this fragment, so later
     * reads return the same model.
     */
    protected val viewModel: NoteListViewModel by lazy {
        ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>())
            .get(NoteListViewModel::class.java)
    }

}
