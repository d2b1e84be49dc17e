package com.lormevio.notate.db

import android.database.Cursor

import com.lormevio.notate.model.NBNote
import com.lormevio.notate.model.NBNotePreview
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.changes.ChangesSource
import com.lormevio.notate.repository.NotesRepository

/**
 * Change notifications use a Unit payload, so they signal that something changed without saying
 * what.
 */
interface SupportNotesRepository: NotesRepository, ChangesSource<Unit> {
    /**
     * Get notes for a given notebook
     */
    fun getNotes(folderId: UniId, sortOrder: SortOrder, searchText: String?, withDeleted: Boolean): Cursor

    /**
     * Get note for the given EWS note id
     */
    fun getNoteByEWSId(exchangeAccountId: Long, noteEwsId: String): NBNote?

    /**
     * Get note by id
     */
    fun getNoteById(noteId: Long): NBNote

    /**
     * Create new note
     */
    override fun createNote(folderId: Long, title: String, isJustCreated: Boolean, isFavorite: Boolean): Long

    /**
     * Update note. Full.
     */
    fun updateNote(note: NBNote)

    /**
     * Update note from UI. Full.
     */
    fun updateNoteFromUI(note: NBNote, updateLastEditDate: Boolean)

    /**
     * Update note.
     */
    fun updateNoteSSandChKey(note: NBNote)

    /**
     * Delete note
     */
    fun deleteNote(noteId: Long)

    /**
     * Set the given note as favorite
     */
    @Throws(InterruptedException::class)
    fun setNoteIsFavorite(noteId: Long, isFavorite: Boolean)

    fun getTemplates(): Cursor

    fun deleteNotesByFolderId(folderId: Long)

    @Throws(InterruptedException::class)
    fun justCreated(folderId: Long): Cursor

    fun updatePreview(preview : NBNotePreview)

    /**
     * Same checked InterruptedException contract as justCreated.
     */
    @Throws(InterruptedException::class)
    fun clearNotesPreviews()

    fun getNotesForPreviewUpdate(): Cursor
}
