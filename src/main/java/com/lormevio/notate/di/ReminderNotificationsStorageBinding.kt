/*
 * Builds ReminderNotificationsStorage from a Context, the tasks and folders support repositories
 * and the user-preferences repository, all resolved untagged from the container before the
 * constructor runs.
 */
package com.lormevio.notate.di

import android.content.Context

import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.service.ReminderNotificationsStorage

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ReminderNotificationsStorageBinding :
    (NoArgSimpleBindingKodein<Any?>) -> ReminderNotificationsStorage {
    override fun invoke(bind: NoArgSimpleBindingKodein<Any?>): ReminderNotificationsStorage {
        // A scope that is not DKodeinAware makes this cast throw ClassCastException before any
        // dependency is resolved.
        val kodein = (bind as DKodeinAware).dkodein
        val context: Context = kodein.Instance(TT(object : TypeReference<Context>() {}), null)
        // The tasks and folders repositories are requested by concrete class, while preferences
        // goes through its interface.
        val tasksRepository: SupportTasksRepository =
            kodein.Instance(TT(object : TypeReference<SupportTasksRepository>() {}), null)
        val foldersRepository: SupportFoldersRepository =
            kodein.Instance(TT(object : TypeReference<SupportFoldersRepository>() {}), null)
        val preferencesRepository: IUserPreferencesRepository =
            kodein.Instance(TT(object : TypeReference<IUserPreferencesRepository>() {}), null)
        // Arguments are passed positionally in the constructor's declared order.
        return ReminderNotificationsStorage(
            context,
            tasksRepository,
            foldersRepository,
            preferencesRepository
        )
    }
}
