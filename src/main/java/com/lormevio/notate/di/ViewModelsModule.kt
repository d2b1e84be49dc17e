package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel
import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel
import com.lormevio.notate.contact_settings.SettingsContactsViewModel
import com.lormevio.notate.fragment.SettingsViewModel
import com.lormevio.notate.fragment.TaskListViewModel
import com.lormevio.notate.presentation.screen.folder_list.mvvm.NotesFoldersViewModel
import com.lormevio.notate.presentation.screen.folder_list.mvvm.ProjectListViewModel
import com.lormevio.notate.screen.login.LoginViewModel
import com.lormevio.notate.screen.splash.SplashViewModel
import com.lormevio.notate.ui.imports.ImportViewModel
import com.lormevio.notate.ui.pdfeditor.PdfEditorViewModel
import com.lormevio.notate.viewmodel.NoteEditorViewModel
import com.lormevio.notate.viewmodel.NoteListViewModel

import androidx.lifecycle.ViewModelProvider

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * Every binding here is a provider, so each lookup creates a new view model.
 * With silent override off, a binding here that replaces an existing one for the same type must be
 * declared as an override.
 */
val viewModelsModule = Kodein.Module(name = "ViewModelsModule", allowSilentOverride = false) {
    // The factory that screens ask for; it looks the view models below up by their tags.
    bind<ViewModelProvider.Factory>() with provider { ViewModelFactoryBinding(this) }

    // The untagged and the tagged binding build NoteListViewModel the same way; which one a
    // caller gets depends on whether it asks with the tag.
    bind<NoteListViewModel>() with provider { NoteListViewModelCreator(this) }
    // View models are tagged with their class simple name
    bind<NoteListViewModel>(NoteListViewModel::class.java.simpleName) with provider {
        NoteListViewModelCreator(this)
    }
    bind<NoteEditorViewModel>(NoteEditorViewModel::class.java.simpleName) with provider {
        NoteEditorViewModelCreator(this)
    }

    bind<ProjectListViewModel>(ProjectListViewModel::class.java.simpleName) with provider {
        ProjectListViewModelCreator(this)
    }

    bind<TaskListViewModel>(TaskListViewModel::class.java.simpleName) with provider {
        TaskListViewModelCreator(this)
    }

    bind<SplashViewModel>(SplashViewModel::class.java.simpleName) with provider {
        SplashViewModelCreator(this)
    }

    bind<LoginViewModel>(LoginViewModel::class.java.simpleName) with provider { LoginViewModel() }

    bind<SettingsScannerViewModel>(SettingsScannerViewModel::class.java.simpleName) with provider {
        SettingsScannerViewModelCreator(this)
    }

    bind<ScannedDetailsViewModel>(ScannedDetailsViewModel::class.java.simpleName) with provider {
        // Each instance() is resolved by its constructor parameter type, so a missing binding
        // fails only when this view model is requested, not when the module is built.
        ScannedDetailsViewModel(
            instance(),
            instance(),
            instance(),
            instance()
        )
    }

    bind<SettingsContactsViewModel>(SettingsContactsViewModel::class.java.simpleName) with provider {
        SettingsContactsViewModel(
            instance(),
            instance()
        )
    }

    bind<SettingsViewModel>(SettingsViewModel::class.java.simpleName) with provider {
        SettingsViewModelBinding(this)
    }

    bind<ScannedDetailsEditFieldsViewModel>(ScannedDetailsEditFieldsViewModel::class.java.simpleName) with provider {
        ScannedDetailsEditFieldsViewModelBinding(this)
    }

    bind<NotesFoldersViewModel>(NotesFoldersViewModel::class.java.simpleName) with provider {
        NotesFoldersViewModelProvider(this)
    }

    bind<PdfEditorViewModel>(PdfEditorViewModel::class.java.simpleName) with provider {
        PdfEditorViewModelProvider(this)
    }

    bind<ImportViewModel>(ImportViewModel::class.java.simpleName) with provider {
        ImportViewModelProvider(this)
    }
}
