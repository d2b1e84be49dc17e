/*
 * Builds a TaskListViewModel from a tasks repository, a flagged emails repository and a use case
 * for completing flagged emails, all resolved untagged from Kodein.
 */
package com.lormevio.notate.di

import com.lormevio.notate.fragment.TaskListViewModel
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object TaskListViewModelCreator : (NoArgBindingKodein<Any?>) -> TaskListViewModel {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): TaskListViewModel {
        val instance = (receiver as DKodeinAware).dkodein
        val supportTasksRepository = instance.Instance(TT(TaskListSupportTasksRepositoryReference()), null)
        // The lookup keys on IFlaggedEmailsRepository, so this resolves the same binding as
        // ProjectListFlaggedEmailsRepositoryReference despite being a different class.
        val flaggedEmailsRepository = instance.Instance(TT(TaskListFlaggedEmailsRepositoryReference()), null)
        val completeFlaggedEmailUseCase = instance.Instance(TT(TaskListCompleteFlaggedEmailUseCaseReference()), null)
        return TaskListViewModel(supportTasksRepository, flaggedEmailsRepository, completeFlaggedEmailUseCase)
    }

}
