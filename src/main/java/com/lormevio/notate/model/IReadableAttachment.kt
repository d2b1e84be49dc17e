/*
 * A read-only attachment view exposing its note id, type, name and internal id.
 */
package com.lormevio.notate.model

interface IReadableAttachment {
    val noteId: Long
    val type: String
    val name: String
    val internalId: String
}
