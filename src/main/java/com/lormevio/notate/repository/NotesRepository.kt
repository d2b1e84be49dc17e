/*
 * Creates a note in the folder with the given id and flags, returning a Long.
 */
package com.lormevio.notate.repository

interface NotesRepository {
    fun createNote(folderId: Long, title: String, isJustCreated: Boolean, isFavorite: Boolean): Long
}
