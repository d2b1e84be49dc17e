/*
 * Converts smart folders between the app model NBSmartFolder and the database row SmartFolder, and
 * runs each read, write and delete through SmartFolderDao. Every public method blocks its caller
 * inside runBlocking until the DAO work ends, so callers get plain return values. Each create,
 * update and delete then pushes an untyped change into a shared broadcast channel, which the
 * changes flow exposes to observers.
 */
package com.lormevio.notate.db

import com.lormevio.notate.data.storage.db.dao.SmartFolderDao
import com.lormevio.notate.data.storage.db.model.SmartFolder
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBSmartFolder
import com.lormevio.notate.model.changes.Change
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class SupportSmartFoldersStorage(private val smartFolderDao: SmartFolderDao) :
    SupportSmartFoldersRepository {
    /**
     * Capacity 1 broadcast channel shared by all writes; offer never suspends, so writers don't
     * wait on observers.
     */
    private val changesChannel = BroadcastChannel<Change<Unit>>(1)

    /**
     * Each collection opens a new subscription to the channel, so a collector sees only changes
     * sent after it starts. Because Change.Unknown names no folder, the collector must reload the
     * folders itself.
     */
    override val changes: Flow<Change<Unit>>
        get() = changesChannel.asFlow()

    override fun createSmartFolder(smartFolder: NBSmartFolder) {
        // Blocks the calling thread until the save ends, so the change below is sent only after
        // the row is written.
        runBlocking {
            val folder = convertToSmartFolder(smartFolder)
            smartFolderDao.save(folder)
            changesChannel.offer(Change.Unknown())
        }
    }

    /**
     * Takes the same path as createSmartFolder, saving through the same DAO save call.
     */
    override fun updateSmartFolder(smartFolder: NBSmartFolder) {
        runBlocking {
            val folder = convertToSmartFolder(smartFolder)
            smartFolderDao.save(folder)
            changesChannel.offer(Change.Unknown())
        }
    }

    override fun getSmartFolderById(smartFolderId: Long): NBSmartFolder? {
        return runBlocking {
            val smartFolder = smartFolderDao.findById(smartFolderId)
            // Yields null instead of throwing when no row has this id.
            smartFolder?.let { convertToNbSmartFolder(it) }
        }
    }

    override fun getSmartFoldersForUI(folderClass: FolderClass): List<NBSmartFolder> {
        return runBlocking {
            val smartFolders = smartFolderDao.findByClass(folderClass)
            // Rows keep the order in which findByClass returns them.
            smartFolders.map { convertToNbSmartFolder(it) }
        }
    }

    /**
     * Declared for Java callers, since runBlocking throws InterruptedException when the blocked
     * thread is interrupted.
     */
    @Throws(InterruptedException::class)
    override fun deleteSmartFolder(smartFolderId: Long) {
        runBlocking {
            smartFolderDao.deleteById(smartFolderId)
            changesChannel.offer(Change.Unknown())
        }
    }

    /**
     * Copies every column of the row onto a new NBSmartFolder built with the row id, the reverse
     * of convertToSmartFolder.
     */
    private fun convertToNbSmartFolder(smartFolder: SmartFolder): NBSmartFolder {
        val nbSmartFolder = NBSmartFolder(smartFolder.id)
        nbSmartFolder.setName(smartFolder.name)
        nbSmartFolder.setFolderClass(smartFolder.folderClass)
        nbSmartFolder.setSortCriteria(smartFolder.sortCriteria)
        nbSmartFolder.setSortDirection(smartFolder.sortDirection)
        nbSmartFolder.setFilterFav(smartFolder.filterFavorites)
        nbSmartFolder.setFilterText(smartFolder.filterText)
        nbSmartFolder.setFilterAudio(smartFolder.filterAudio)
        nbSmartFolder.setFilterImage(smartFolder.filterImage)
        nbSmartFolder.setFilterVideo(smartFolder.filterVideo)
        nbSmartFolder.setFilterDocument(smartFolder.filterDocument)
        nbSmartFolder.setFilterPdfDocument(smartFolder.filterPdfDocument)
        nbSmartFolder.setFilterSharedByMe(smartFolder.filterSharedByMe)
        nbSmartFolder.setFilterSharedWithMe(smartFolder.filterSharedWithMe)
        nbSmartFolder.setFilterDate(smartFolder.filterDate)
        nbSmartFolder.setFilterDateRange(smartFolder.filterDateRange)
        nbSmartFolder.setFilterCompleted(smartFolder.filterCompleted)
        nbSmartFolder.setFilterIncompleted(smartFolder.filterIncompleted)
        nbSmartFolder.setFilterHighPriority(smartFolder.filterHighPriority)
        nbSmartFolder.setFilterNormalPriority(smartFolder.filterNormalPriority)
        nbSmartFolder.setFilterLowPriority(smartFolder.filterLowPriority)
        nbSmartFolder.setFilterWithReminder(smartFolder.filterWithReminder)
        nbSmartFolder.setFilterWithoutReminder(smartFolder.filterWithoutReminder)
        nbSmartFolder.setFilterFolderId(smartFolder.filterFolderId)
        return nbSmartFolder
    }

    /**
     * Arguments are positional and must follow the SmartFolder constructor order, which differs
     * from the getter order above: sort direction comes after the sharing filters, and folder
     * class comes last. Many arguments are booleans, so a swap would still compile and would
     * silently store the wrong filters.
     */
    private fun convertToSmartFolder(smartFolder: NBSmartFolder): SmartFolder {
        return SmartFolder(
            smartFolder.getId(),
            smartFolder.getName(),
            smartFolder.getSortCriteria(),
            smartFolder.getFilterText(),
            smartFolder.isFilterAudio(),
            smartFolder.isFilterImage(),
            smartFolder.isFilterVideo(),
            smartFolder.isFilterDocument(),
            smartFolder.isFilterPdfDocument(),
            smartFolder.isFilterFav(),
            smartFolder.isFilterSharedByMe(),
            smartFolder.isFilterSharedWithMe(),
            smartFolder.getSortDirection(),
            smartFolder.getFilterDate(),
            smartFolder.getFilterDateRange(),
            smartFolder.isFilterCompleted(),
            smartFolder.isFilterIncompleted(),
            smartFolder.isFilterHighPriority(),
            smartFolder.isFilterNormalPriority(),
            smartFolder.isFilterLowPriority(),
            smartFolder.isFilterWithReminder(),
            smartFolder.isFilterWithoutReminder(),
            smartFolder.getFilterFolderId(),
            smartFolder.getFolderClass()
        )
    }
}
