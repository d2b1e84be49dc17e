/*
 * Declares locking of a single note or task by its Long id.
 */
package com.lormevio.notate.repository

interface SyncRepository {
    fun lockNote(noteId: Long)
    fun lockTask(taskId: Long)
}
