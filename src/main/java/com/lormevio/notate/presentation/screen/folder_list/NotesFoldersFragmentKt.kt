/*
 * Base fragment for the notes folder list that supplies a presenter and a view model through
 * Kodein, both resolved on first use.
 */
package com.lormevio.notate.presentation.screen.folder_list

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.app.filemanager.common.BaseFragment
import com.lormevio.notate.presentation.screen.folder_list.mvp.NotesFoldersListPresenter
import com.lormevio.notate.presentation.screen.folder_list.mvvm.NotesFoldersViewModel
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

abstract class NotesFoldersFragmentKt : BaseFragment() {
    override val kodein: LazyKodein = Kodein.lazy {
        // Inherit the parent bindings so the presenter's constructor argument and the view model
        // factory resolve here.
        extend(super.kodein)

        bind<NotesFoldersListPresenter>() with singleton { NotesFoldersListPresenter(instance()) }
    }

    protected val presenter by instance<NotesFoldersListPresenter>()

    // The view model is obtained through the injected factory
    protected val viewModel by lazy {
        // The view model is scoped to this fragment and kept across configuration changes, so
        // first access needs an attached fragment.
        ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>())
            .get(NotesFoldersViewModel::class.java)
    }
}
