/*
 * Supplies two read-only title strings, one for notes and one for tasks.
 */
package com.lormevio.notate.repository

interface NamesRepository {
    val newNoteTitle: String
    val newTaskTitle: String
}
