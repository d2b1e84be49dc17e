/*
 * Holds one note body row, where data and plainText may each be null.
 */
package com.lormevio.notate.data.storage.db.model

data class NoteBody(
  val id: Long,
  val data: ByteArray?,
  val plainText: String?,
  val type: Int,
  val noteId: Long?,
  val description: String?,
)
