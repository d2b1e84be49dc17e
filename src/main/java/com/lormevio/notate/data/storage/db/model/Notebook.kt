/*
 * Holds one notebook row, with optional external credentials and separate sync states for notes
 * and tasks.
 */
package com.lormevio.notate.data.storage.db.model

import com.lormevio.notate.model.ExchangeSyncStatus
import com.lormevio.notate.model.NotebookType
import java.util.Date

/**
 * This is a plain class rather than a data class. Two instances with equal fields are not equal,
 * and there is no copy function.
 */
class Notebook(
  val id: Long,
  val externalPassword: String?,
  val externalUrl: String?,
  val externalUsername: String?,
  val createdAt: Date,
  val updatedAt: Date,
  val name: String,
  val notesSyncStatus: ExchangeSyncStatus,
  val type: NotebookType,
  val externalEmail: String?,
  val tasksSyncStatus: ExchangeSyncStatus,
  val serverVersion: String,
)
