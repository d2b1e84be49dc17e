/*
 * Builds a FlaggedEmailsStorage from two DAOs, resolving the folder DAO before the task DAO and
 * passing them to the constructor in that order.
 */
package com.lormevio.notate.di

import com.lormevio.notate.data.storage.db.FlaggedEmailsStorage
import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.dao.TaskDao

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FlaggedEmailsStorageBinding : (NoArgSimpleBindingKodein<Any?>) -> FlaggedEmailsStorage {
    override fun invoke(bind: NoArgSimpleBindingKodein<Any?>): FlaggedEmailsStorage {
        val kodein = (bind as DKodeinAware).dkodein
        // If either DAO has no binding in the container, resolution fails here and no storage is
        // built.
        val folderDao: FolderDao = kodein.Instance(TT(object : TypeReference<FolderDao>() {}), null)
        val taskDao: TaskDao = kodein.Instance(TT(object : TypeReference<TaskDao>() {}), null)
        return FlaggedEmailsStorage(folderDao, taskDao)
    }
}
