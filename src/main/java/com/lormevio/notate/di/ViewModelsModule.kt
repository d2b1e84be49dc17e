package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel
import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel
import com.lormevio.notate.contact_settings.SettingsContactsViewModel
import com.lormevio.notate.fragment.SettingsViewModel
import com.lormevio.notate.fragment.TaskListViewModel
import com.lormevio.notate.presentation.screen.folder_list.mvvm.NotesFoldersViewModel
import com.lormevio.notate.presentation.screen.folder_list.mvvm.ProjectListViewModel
import com.lormevio.notate.screen.splash.SplashViewModel
import com.lormevio.notate.ui.imports.ImportViewModel
import com.lormevio.notate.ui.pdfeditor.PdfEditorViewModel
import com.lormevio.notate.viewmodel.NoteEditorViewModel
import com.lormevio.notate.viewmodel.NoteListViewModel

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * Every binding here is a provider, so each lookup creates a new view model.
 */
val viewModelsModule = Kodein.Module("viewModels") {
    // The untagged binding builds NoteListViewModel directly, while the tagged one below goes
    // through noteListViewModelProvider(); which one a caller gets depends on whether it asks with
    // the tag.
    bind<NoteListViewModel>() with provider { NoteListViewModel() }
    // View models are tagged with their class simple name
    bind<NoteListViewModel>(NoteListViewModel::class.java.simpleName) with provider {
        noteListViewModelProvider()
    }
    bind<NoteEditorViewModel>(NoteEditorViewModel::class.java.simpleName) with provider {
        noteEditorViewModelProvider()
    }

    bind<ProjectListViewModel>(ProjectListViewModel::class.java.simpleName) with provider {
        projectListViewModelProvider()
    }

    bind<TaskListViewModel>(TaskListViewModel::class.java.simpleName) with provider {
        taskListViewModelProvider()
    }

    bind<SplashViewModel>(SplashViewModel::class.java.simpleName) with provider {
        splashViewModelProvider()
    }

    bind<SettingsScannerViewModel>(SettingsScannerViewModel::class.java.simpleName) with provider {
        settingsScannerViewModelProvider()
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
        settingsViewModelProvider()
    }

    bind<ScannedDetailsEditFieldsViewModel>(ScannedDetailsEditFieldsViewModel::class.java.simpleName) with provider {
        scannedDetailsEditFieldsViewModelProvider()
    }

    bind<NotesFoldersViewModel>(NotesFoldersViewModel::class.java.simpleName) with provider {
        notesFoldersViewModelProvider()
    }

    bind<PdfEditorViewModel>(PdfEditorViewModel::class.java.simpleName) with provider {
        pdfEditorViewModelProvider()
    }

    bind<ImportViewModel>(ImportViewModel::class.java.simpleName) with provider {
        importViewModelProvider()
    }
}
