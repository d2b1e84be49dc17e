/*
 * Builds a ProjectListViewModel from four untagged Kodein lookups covering folders, smart folders,
 * synchronization and flagged emails, and passes them to the constructor in the order they are
 * resolved.
 */
package com.lormevio.notate.di

import com.lormevio.notate.presentation.screen.folder_list.mvvm.ProjectListViewModel
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ProjectListViewModelCreator : (NoArgBindingKodein<Any?>) -> ProjectListViewModel {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): ProjectListViewModel {
        // The cast throws ClassCastException if the binding receiver is not DKodeinAware, and the
        // null tag passed to each lookup below selects only untagged bindings.
        val instance = (receiver as DKodeinAware).dkodein
        val supportFolderRepository = instance.Instance(TT(ProjectListSupportFoldersRepositoryReference()), null)
        val supportSmartFoldersRepository = instance.Instance(TT(ProjectListSupportSmartFoldersRepositoryReference()), null)
        val synchronizationRepository = instance.Instance(TT(ProjectListSynchronizationRepositoryReference()), null)
        val flaggedEmailsRepository = instance.Instance(TT(ProjectListFlaggedEmailsRepositoryReference()), null)
        return ProjectListViewModel(supportFolderRepository, supportSmartFoldersRepository, synchronizationRepository, flaggedEmailsRepository)
    }
}
