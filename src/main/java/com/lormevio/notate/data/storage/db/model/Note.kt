/*
 * Holds one stored note as an immutable value. It links to its body, folder and preview only
 * through nullable numeric ids, not nested objects.
 */
package com.lormevio.notate.data.storage.db.model

import com.lormevio.notate.model.SyncStatus
import java.util.Date

/**
 * Because this is a data class, equality and copy cover every field. Changing syncStatus or
 * updatedAt therefore means building a new instance with copy.
 */
data class Note(
  val id: Long,
  val isFavorite: Boolean?,
  val locationLat: Double?,
  val locationLon: Double?,
  val locationName: String?,
  val bodyId: Long?,
  val folderId: Long?,
  val previewId: Long?,
  val name: String?,
  val createdAt: Date,
  val updatedAt: Date,
  val ewsId: String?,
  val changeKey: String?,
  val justCreated: Boolean,
  val syncStatus: SyncStatus?,
  val syncStatusBeforeLock: SyncStatus?,
  val isOwn: Boolean,
  val inTrash: Boolean,
  val previousEwsFolderId: String?,
  val cloudSyncId: Int?,
  val cloudSyncChangeKey: String?,
  val customJson: String?,
  val internalId: String?,
  val serverBodyHash: String,
)
