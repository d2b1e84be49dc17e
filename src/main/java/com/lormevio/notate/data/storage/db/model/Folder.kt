/*
 * Immutable record of one folder, holding its tree position through a nullable parent id, its
 * notebook, timestamps, sharing state and two parallel sets of sync ids, change keys and statuses.
 */
package com.lormevio.notate.data.storage.db.model

import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.SharedStatus
import com.lormevio.notate.model.SyncStatus
import java.util.Date

/**
 * All twenty-two properties are val, so changes go through the generated copy, which is shallow
 * and shares the Date instances.
 */
data class Folder(
    val id: Long,
    val parentFolderId: Long?,
    val hierarchySyncStatus: String?,
    val itemsSyncStatus: String?,
    val notebookId: Long,
    val name: String,
    val createdAt: Date,
    val updatedAt: Date,
    val ewsId: String?,
    val changeKey: String?,
    val justCreated: Boolean,
    val syncStatus: SyncStatus?,
    val syncStatusBeforeLock: SyncStatus?,
    val isUserCallUpdate: Boolean,
    val sharedStatus: SharedStatus,
    val isShareAccepted: Boolean,
    val shareOwner: String?,
    val folderClass: FolderClass,
    val cloudSyncId: Long?,
    val cloudSyncChangeKey: String?,
    val cloudSyncHierarchySyncStatus: String?,
    val cloudSyncItemsSyncStatus: String?
)
