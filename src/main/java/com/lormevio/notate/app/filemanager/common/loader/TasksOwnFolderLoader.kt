/*
 * Loads the tasks folders for the notebook account in the same way as TasksFolderLoader, but
 * leaves out folders shared with the user whose share has not been accepted yet.
 */
package com.lormevio.notate.app.filemanager.common.loader

import android.content.Context
import com.cyneren.framework.utils.loader.GeneralListLoader
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.SharedStatus
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class TasksOwnFolderLoader(context: Context) : GeneralListLoader<NBFolder>(context), KodeinAware {
    override val kodein by closestKodein()
    private val exchangeAccountRepository: SupportExchangeAccountRepository by instance()
    private val foldersRepository: SupportFoldersRepository by instance()

    override fun loadInBackground(): List<NBFolder> {
        exchangeAccountRepository.getEWSNotebook()?.let {
            // A folder is kept unless sharedStatus is WITH_ME and isShareAccepted is false, so an
            // accepted WITH_ME share stays, as does any folder with another status.
            return foldersRepository.getTasksFoldersForUI(it.id)?.filter {
                !(it.sharedStatus == SharedStatus.WITH_ME && !it.isShareAccepted)
            } ?: listOf()
        }
        return listOf()
    }
}
