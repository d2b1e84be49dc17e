/*
 * Loads the tasks folders shown in the UI for the notebook account returned by getEWSNotebook,
 * using repositories resolved lazily from the closest Kodein container.
 */
package com.lormevio.notate.app.filemanager.common.loader

import android.content.Context
import com.cyneren.framework.utils.loader.GeneralListLoader
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.NBFolder
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class TasksFolderLoader(context: Context) : GeneralListLoader<NBFolder>(context), KodeinAware {
    override val kodein by closestKodein()
    private val exchangeAccountRepository: SupportExchangeAccountRepository by instance()
    private val foldersRepository: SupportFoldersRepository by instance()

    override fun loadInBackground(): List<NBFolder> {
        // A missing account and a null repository result both give an empty list, so callers never
        // receive null.
        exchangeAccountRepository.getEWSNotebook()?.let {
            return foldersRepository.getTasksFoldersForUI(it.id) ?: listOf()
        }
        return listOf()
    }
}
