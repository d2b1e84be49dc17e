/*
 * Maps between the NBNotebook objects used by the Exchange sync code and the stored Notebook and
 * Folder rows reached through the DAOs. Every public method wraps suspending DAO calls in
 * runBlocking, so each call blocks its thread until the database work ends. Lookups by note, task
 * or folder walk item to folder to notebook and convert with convertToNbNotebook, while writes
 * convert back with convertToNotebook. The first non-deleted EXCHANGE notebook acts as the account
 * record: it supplies credentials, the default server version and the fallback sync state.
 * Creating a notebook also inserts three root folders, and deleting removes the notebook row and
 * then those root folders.
 */
package com.lormevio.notate.db

import com.lormevio.notate.cache.ICache
import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.dao.NoteDao
import com.lormevio.notate.data.storage.db.dao.NotebookDao
import com.lormevio.notate.data.storage.db.dao.TaskDao
import com.lormevio.notate.data.storage.db.model.Folder
import com.lormevio.notate.data.storage.db.model.Notebook
import com.lormevio.notate.model.Credential
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.ExchangeSyncStatus
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBNotebook
import com.lormevio.notate.model.NotebookType
import com.lormevio.notate.model.SharedStatus
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.UiSyncStatus
import java.net.URL
import java.util.Date
import kotlinx.coroutines.runBlocking
import microsoft.exchange.webservices.data.enumeration.ExchangeServerVersion

class SupportExchangeAccountStorage(
    private val cache: ICache,
    private val notebookDao: NotebookDao,
    private val folderDao: FolderDao,
    private val noteDao: NoteDao,
    private val taskDao: TaskDao,
    private val foldersRepository: SupportFoldersRepository
) : SupportExchangeAccountRepository {

    override fun getExchangeAccount(): ExchangeCredential {
        // The !! throws NullPointerException when no non-deleted Exchange notebook exists, and URL
        // throws MalformedURLException when the stored address cannot be parsed.
        val nb: NBNotebook = getEWSNotebook()!!

        val credential = Credential(nb.externalEmail, nb.externalUser, nb.externalPassword)
        return ExchangeCredential(URL(nb.externalUrl), credential)
    }

    /**
     * Only StickyNote and Task have their own stored status column, so any other class is ignored
     * and nothing is written; the rest of the notebook is left untouched.
     */
    override fun updateNotebookSyncStatus(notebook: NBNotebook, folderClass: FolderClass) {
        runBlocking {
            when (folderClass) {
                FolderClass.StickyNote -> notebookDao.updateNotesSyncStatus(
                    notebook.id.toLong(),
                    notebook.notesSyncStatus
                )
                FolderClass.Task -> notebookDao.updateTasksSyncStatus(
                    notebook.id.toLong(),
                    notebook.tasksSyncStatus
                )
                else -> {}
            }
        }
    }

    override fun getNotebookByItemId(folderClass: FolderClass, itemId: Long): NBNotebook? =
        runBlocking {
            // A missing note or a null folderId throws here; FlaggedEmail items are read from
            // taskDao just like tasks.
            val folderId = when (folderClass) {
                FolderClass.StickyNote -> noteDao.findById(itemId)!!.folderId!!
                FolderClass.Task -> taskDao.findById(itemId).folderId!!
                FolderClass.FlaggedEmail -> taskDao.findById(itemId).folderId!!
            }
            // A missing folder or notebook gives null instead of an exception, because the safe
            // calls stop the chain.
            val folder = folderDao.findById(folderId)
            folder?.let {
                notebookDao.findById(folder.notebookId)
            }?.let {
                convertToNbNotebook(it)
            }
        }

    /**
     * Deletion is judged only by notesSyncStatus; map is eager, so every matching notebook is
     * converted even though only the first is returned.
     */
    override fun getEWSNotebook(): NBNotebook? = runBlocking {
        notebookDao.findAll()
            .filter { it.notesSyncStatus != ExchangeSyncStatus.DELETED }
            .filter { it.type == NotebookType.EXCHANGE }
            .map { convertToNbNotebook(it) }
            .firstOrNull()

    }

    override fun getNotebookByNoteId(noteId: Long): NBNotebook? = runBlocking {
        val note = noteDao.findById(noteId)
        // Unlike a missing folder, a missing note or a null folderId throws instead of returning
        // null.
        folderDao.findById(note!!.folderId!!)?.let {
            notebookDao.findById(it.notebookId)
        }?.let {
            convertToNbNotebook(it)
        }
    }

    override fun getNotebookByTaskId(taskId: Long): NBNotebook? = runBlocking {
        val task = taskDao.findById(taskId)
        folderDao.findById(task.folderId!!)?.let {
            notebookDao.findById(it.notebookId)
        }?.let {
            convertToNbNotebook(it)
        }
    }


    override fun getNotebookByFolderId(folderId: Long): NBNotebook? = runBlocking {
        folderDao.findById(folderId)?.let {
            notebookDao.findById(it.notebookId)
        }?.let {
            convertToNbNotebook(it)
        }
    }

    override fun getNotebookById(id: Long): NBNotebook? = runBlocking {
        notebookDao.findById(id)?.let { convertToNbNotebook(it) }
    }

    override fun updateNotebook(notebook: NBNotebook) {
        runBlocking {
            // The modification time is reset on every save, including the soft delete in
            // markDeleteNotebook.
            notebook.lastModificationDate = Date()

            // A notebook with no server version takes the Exchange notebook's version; when no
            // Exchange notebook exists, null is passed on.
            if (notebook.exchangeServerVersion == null) {
                val ewsNotebook = getEWSNotebook()
                notebook.setServerVersion(ewsNotebook?.exchangeServerVersion)
            }

            notebookDao.save(convertToNotebook(notebook))
        }
    }

    override fun markDeleteNotebook(notebook: NBNotebook) {
        runBlocking {
            // Soft delete: both statuses become DELETED and the row is saved, so later
            // getEWSNotebook calls skip it while the row stays in the table.
            notebook.setSyncStatus(ExchangeSyncStatus.DELETED, FolderClass.StickyNote)
            notebook.setSyncStatus(ExchangeSyncStatus.DELETED, FolderClass.Task)

            updateNotebook(notebook)
        }
    }

    override fun createNotebook(
        notebookName: String,
        server: String?,
        login: String?,
        pass: String?,
        email: String?
    ): Long = runBlocking {
        // One timestamp serves as both created and updated time for the notebook and its three
        // root folders.
        val date = Date()
        // the server version is taken over from the existing EWS notebook, if there is one
        val packageNotebook = Notebook(
            0,
            pass,
            server,
            login,
            date,
            date,
            notebookName,
            ExchangeSyncStatus.SYNCING,
            NotebookType.EXCHANGE,
            email,
            ExchangeSyncStatus.SYNCING,
            serverVersion = (if (getEWSNotebook()?.exchangeServerVersion != null) getEWSNotebook()?.exchangeServerVersion
                    else ExchangeServerVersion.Exchange2007.toString())!!
        )

        // The id returned by insert is needed as the notebookId of the root folders, so the insert
        // has to come before the folder saves.
        val notebookId = notebookDao.insert(packageNotebook)
        folderDao.save(createRootFolder(date, notebookId, FolderClass.FlaggedEmail))
        folderDao.save(createRootFolder(date, notebookId, FolderClass.StickyNote))
        folderDao.save(createRootFolder(date, notebookId, FolderClass.Task))

        notebookId
    }

    override fun getNotebookSyncState(folderClass: FolderClass): UiSyncStatus.State {
        // The key depends on the enum ordinal, so reordering FolderClass would point each class at
        // a different cached entry.
        val savedValue = "nb_sync_status_${folderClass.ordinal}"
        return cache.getInt(savedValue)?.let { savedSyncStatus ->
            UiSyncStatus.convert(
                ExchangeSyncStatus.values()[savedSyncStatus]
            )
        }?: run {
            // With nothing cached, the status comes from the Exchange notebook, which must exist,
            // or the !! throws.
            val syncStatus = when (folderClass) {
                FolderClass.StickyNote -> getEWSNotebook()!!.notesSyncStatus
                FolderClass.Task -> getEWSNotebook()!!.tasksSyncStatus
                FolderClass.FlaggedEmail -> throw IllegalAccessException("Can't determine the sync status for the flagged emails")
            }

            UiSyncStatus.convert(syncStatus)
        }
    }

    override fun deleteNotebook(notebook: NBNotebook) = runBlocking {
            // The notebook row is deleted first, so foldersRepository must still be able to find
            // its root folders by the bare notebook id afterwards.
            notebookDao.deleteById(notebook.id.toLong())

            val folders = listOf(
                foldersRepository.getRootFolder(notebook.id.toLong(), FolderClass.StickyNote),
                foldersRepository.getRootFolder(notebook.id.toLong(), FolderClass.Task),
                foldersRepository.getRootFolder(notebook.id.toLong(), FolderClass.FlaggedEmail)
            )

            folders.forEach {
                foldersRepository.deleteFolder(it.id)
            }
            // Makes the block's result Unit explicitly, so the expression-bodied override returns
            // Unit.
            Unit
    }

    /**
     * Builds the root folder named EWSRootFolder for one folder class, not shared and marked
     * ONLY_LOCAL for both sync statuses; createNotebook makes one for each of the three classes.
     */
    private fun createRootFolder(createdAt: Date, notebookId: Long, folderClass: FolderClass): Folder
            = Folder(
                0,
                -1,
                null,
                null,
                notebookId,
                "EWSRootFolder",
                createdAt,
                createdAt,
                null,
                null,
                false,
                SyncStatus.ONLY_LOCAL,
                SyncStatus.ONLY_LOCAL,
                false,
                SharedStatus.NONE,
                false,
                null,
                folderClass,
                null,
                null,
                null,
                null
            )

    /**
     * The arguments are positional, so their order must follow the Notebook constructor; the Int
     * id is widened to Long.
     */
    private fun convertToNotebook(notebook: NBNotebook) =
        Notebook(
            notebook.id.toLong(), notebook.externalPassword, notebook.externalUrl, notebook.externalUser,
            notebook.createdDate, notebook.lastModificationDate, notebook.name, notebook.notesSyncStatus,
            notebook.type, notebook.externalEmail, notebook.tasksSyncStatus, notebook.exchangeServerVersion
        )

    /**
     * The stored Long id is narrowed with toInt, so an id above Int.MAX_VALUE would wrap to a
     * different value.
     */
    private fun convertToNbNotebook(notebook: Notebook) = NBNotebook(notebook.id.toInt()).also {
        it.name = notebook.name
        it.createdDate = notebook.createdAt
        it.lastModificationDate = notebook.updatedAt
        // Sync statuses go through setSyncStatus per folder class, the same path
        // markDeleteNotebook uses.
        it.setSyncStatus(notebook.notesSyncStatus, FolderClass.StickyNote)
        it.setSyncStatus(notebook.tasksSyncStatus, FolderClass.Task)
        it.type = notebook.type
        it.externalPassword = notebook.externalPassword
        it.externalUrl = notebook.externalUrl
        it.externalUser = notebook.externalUsername
        it.externalEmail = notebook.externalEmail
        it.setServerVersion(notebook.serverVersion)
    }
}
