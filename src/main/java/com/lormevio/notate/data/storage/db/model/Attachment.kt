/*
 * Holds one attachment row, where id is required and every other field may be null.
 */
package com.lormevio.notate.data.storage.db.model

data class Attachment(
    val id: Long,
    val internalId: String?,
    val externalId: String?,
    val name: String?,
    val description: String?,
    val location: String?,
    val type: String?,
    val noteId: Long?
)
