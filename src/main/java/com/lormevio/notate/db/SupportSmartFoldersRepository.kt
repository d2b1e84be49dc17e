package com.lormevio.notate.db

import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBSmartFolder
import com.lormevio.notate.model.changes.ChangesSource

/**
 * Lookups by id return null when absent. deleteSmartFolder may throw InterruptedException, which
 * Java callers must handle.
 */
interface SupportSmartFoldersRepository: ChangesSource<Unit> {
    /**
     * Get smart folder by id
     */
    fun getSmartFolderById(smartFolderId: Long) : NBSmartFolder?

    /**
     * Create new smart folder
     */
    fun createSmartFolder(smartFolder: NBSmartFolder)

    /**
     * Update smart folder
     */
    fun updateSmartFolder(smartFolder: NBSmartFolder)

    /**
     * Delete smart folder
     */
    @Throws(InterruptedException::class)
    fun deleteSmartFolder(smartFolderId: Long)

    /**
     * Get smart folders for UI
     */
    fun getSmartFoldersForUI(folderClass: FolderClass): List<NBSmartFolder>
}
