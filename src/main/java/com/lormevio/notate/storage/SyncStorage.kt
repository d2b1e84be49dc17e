/*
 * Locks a single note or task by id: each call loads the entity from its repository and hands that
 * same repository to the entity's lock method.
 */
package com.lormevio.notate.storage

import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.repository.SyncRepository

class SyncStorage(
    private val notesRepository: SupportNotesRepository,
    private val tasksRepository: SupportTasksRepository
) : SyncRepository {
    override fun lockNote(noteId: Long) {
        notesRepository.getNoteById(noteId).lock(notesRepository)
    }

    override fun lockTask(taskId: Long) {
        tasksRepository.getTaskById(taskId).lock(tasksRepository)
    }
}
