/*
 * Common contract for identifiers backed by a long, implemented here by FlaggedEmailId, FolderId
 * and NoteId.
 */
package com.lormevio.notate.model.inline

interface LocalId {
    val value: Long
}
