package com.lormevio.notate.repository

/**
 * Unlike createNote, task creation takes no favorite flag.
 */
interface TasksRepository {
	/**
	 * Creates a new task.
	 */
	fun createTask(folderId: Long, title: String, isJustCreated: Boolean): Long
}
