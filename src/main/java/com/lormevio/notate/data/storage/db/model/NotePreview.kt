/*
 * Holds one preview row, with an optional path and creation date, tied to its note by noteId.
 */
package com.lormevio.notate.data.storage.db.model

import java.util.Date

class NotePreview(
  val id: Long,
  val path: String?,
  val createdAt: Date?,
  val noteId: Long?,
)
