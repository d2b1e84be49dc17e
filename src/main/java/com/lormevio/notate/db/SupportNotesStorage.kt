/*
 * Stores notes, their bodies, previews and attachments through Room DAOs, converting between the
 * database entities and the NB model objects used by the rest of the app. Most writers block the
 * caller with runBlocking, call the DAOs, then offer a Change.Unknown on a broadcast channel so
 * collectors of `changes` can re-query. Creating and deleting a note touch several tables inside
 * transactionExecutor, so the note, body and preview rows stay linked by id. List queries are raw
 * SQL over a join of note, notebook, folder, preview and body, returned as Cursors. A helper from
 * factoryNotesHelper supplies each folder kind's WHERE clause, bound values and ordering.
 */
package com.lormevio.notate.db

import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder

import androidx.sqlite.db.SimpleSQLiteQuery

import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.app.filemanager.locale.TemplateLocalizer
import com.lormevio.notate.controller.query.FactoryNotesHelper
import com.lormevio.notate.controller.query.SmartNotesHelper
import com.lormevio.notate.data.storage.db.dao.AttachmentDao
import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.dao.NoteBodyDao
import com.lormevio.notate.data.storage.db.dao.NoteDao
import com.lormevio.notate.data.storage.db.dao.NotePreviewDao
import com.lormevio.notate.data.storage.db.dao.SmartFolderDao
import com.lormevio.notate.data.storage.db.model.Attachment
import com.lormevio.notate.data.storage.db.model.Note
import com.lormevio.notate.data.storage.db.model.NoteBody
import com.lormevio.notate.data.storage.db.model.NotePreview
import com.lormevio.notate.data.storage.db.transaction.TransactionExecutor
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.NBAttachment
import com.lormevio.notate.model.NBNote
import com.lormevio.notate.model.NBNoteBody
import com.lormevio.notate.model.NBNotePreview
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.changes.Change

import java.util.Date
import java.util.UUID

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class SupportNotesStorage(private val folderDao: FolderDao,
                          private val smartFolderDao: SmartFolderDao,
                          private val noteDao: NoteDao,
                          private val noteBodyDao: NoteBodyDao,
                          private val notePreviewDao: NotePreviewDao,
                          private val attachmentDao: AttachmentDao,
                          private val factoryNotesHelper: FactoryNotesHelper,
                          private val fileCleaner: FileCleaner,
                          private val transactionExecutor: TransactionExecutor
) : SupportNotesRepository {

    /**
     * Buffer of one. offer returns false instead of waiting when a subscriber's buffer is full,
     * and callers ignore that result. Every event is Change.Unknown, so subscribers only learn
     * that something changed, not what.
     */
    private val changesChannel: BroadcastChannel<Change<Unit>> = BroadcastChannel( 1)

    /**
     * Each collection opens a new subscription, so a collector only sees changes offered after it
     * starts.
     */
    override val changes: Flow<Change<Unit>>
        get() = changesChannel.asFlow()

    /**
     * Deletes through deleteNote one id at a time, so each note gets its own transaction, change
     * event and file cleanup. One more event follows, even when the folder had no notes.
     */
    override fun deleteNotesByFolderId(folderId: Long): Unit = runBlocking {
        noteDao.findByFolderId(folderId)
                .map { it.id }
                .forEach { deleteNote(it) }
        changesChannel.offer(Change.Unknown())
    }

    @Throws(InterruptedException::class)
    override fun setNoteIsFavorite(noteId: Long, isFavorite: Boolean): Unit = runBlocking {
        // findById with !! throws if no note has this id.
        noteDao.save(noteDao.findById(noteId)!!.copy(isFavorite = isFavorite))
        changesChannel.offer(Change.Unknown())
    }

    /**
     * Copies only the change key and sync fields from the given note onto the stored row; all
     * other stored columns are kept.
     */
    override fun updateNoteSSandChKey(note: NBNote): Unit = runBlocking {
        val noteFromDB = noteDao.findById(note.id)!!
        // A row already marked DELETED keeps that status and only takes the new change key, so a
        // sync update cannot overwrite the deletion mark.
        if (noteFromDB.syncStatus == SyncStatus.DELETED) {
            noteDao.save(noteFromDB.copy(changeKey = note.externalChangeKey))
        } else {
            noteDao.save(noteFromDB.copy(changeKey = note.externalChangeKey,
                    syncStatus = note.syncStatus, syncStatusBeforeLock = note.syncStatusBeforeLock))
        }
        changesChannel.offer(Change.Unknown())
    }

    override fun createNote(folderId: Long, title: String, isJustCreated: Boolean, isFavorite: Boolean): Long = runBlocking {
        val date = Date()
        // The note is saved first to obtain its id, because the body and preview rows need it. The
        // note is then saved again with their ids. The block's value, and so the returned id, is
        // the result of that final save.
        val noteId: Long = transactionExecutor.runInTransaction {
            // By convertToNote's argument order: id 0 lets the DAO assign one, both dates are the
            // same instant, status is SYNCING_TO_EXCHANGE, own is true, trash is false, and the
            // internal id is a fresh random UUID.
            val note = Note(
                    0L, isFavorite, null, null, null,
                    null, folderId, null, title,
                    date, date, null, null, isJustCreated,
                    SyncStatus.SYNCING_TO_EXCHANGE, null, true, false,
                    null, null, null, null,
                    UUID.randomUUID().toString(), "")
            val noteId = noteDao.save(note)
            val body = NoteBody(0L, "".toByteArray(), "",
                    NBNoteBody.Type.HTML.ordinal, noteId, null)
            val bodyId = noteBodyDao.save(body)
            // The preview's created date equals the note's modified date. getNotesForPreviewUpdate
            // therefore skips it until the note's modified date changes.
            val preview = NotePreview(0L, "", date, noteId)
            val previewId = notePreviewDao.save(preview)
            noteDao.save(note.copy(id = noteId, bodyId = bodyId, previewId = previewId))

        }
        // Offered only after the transaction block has returned.
        changesChannel.offer(Change.Unknown())
        noteId
    }

    override fun getNoteByEWSId(exchangeAccountId: Long, noteEwsId: String): NBNote? = runBlocking {
        // Returns null when no note has this EWS id. A found note without a preview or body row
        // throws at the !! below.
        val noteFromDb = noteDao.findByEwsId(noteEwsId) ?: return@runBlocking null
        val preview = notePreviewDao.findByNoteId(noteFromDb.id)
        val body = noteBodyDao.findByNoteId(noteFromDb.id)
        val attachments = attachmentDao.findByNoteId(noteFromDb.id)
        convertToNbNote(noteFromDb, preview!!, body!!, attachments)
    }

    override fun getNoteById(noteId: Long): NBNote = runBlocking {
        // Throws if the note, its preview or its body row is missing.
        val noteFromDb = noteDao.findById(noteId)!!
        val preview = notePreviewDao.findByNoteId(noteId)
        val body = noteBodyDao.findByNoteId(noteId)
        val attachments = attachmentDao.findByNoteId(noteId)
        convertToNbNote(noteFromDb, preview!!, body!!, attachments)
    }

    /**
     * Writes the body, then the note, keeping the note's last-modified date as given, unlike
     * updateNoteFromUI.
     */
    override fun updateNote(note: NBNote): Unit = runBlocking {
        noteBodyDao.save(convertToNoteBody(note.body))
        noteDao.save(convertToNote(note))
        changesChannel.offer(Change.Unknown())
    }

    override fun deleteNote(noteId: Long): Unit = runBlocking {
        // All four tables are cleared in one transaction. File cleanup runs only after it
        // completes and after the change event.
        transactionExecutor.runInTransaction {
            noteDao.deleteById(noteId)
            notePreviewDao.deleteByNoteId(noteId)
            noteBodyDao.deleteByNoteId(noteId)
            attachmentDao.deleteByNoteId(noteId)
        }
        changesChannel.offer(Change.Unknown())
        fileCleaner.postNoteRemove(noteId)
    }

    override fun getTemplates(): Cursor {
        return getNotes(UniId.fromServerId(TemplateLocalizer.getLocalizedTemplateFolderCode()),
                SortOrder.natural, null, false)
    }

    /**
     * Setting the modified date to now makes it differ from the preview's created date, so
     * getNotesForPreviewUpdate will list this note again.
     */
    override fun updateNoteFromUI(note: NBNote, updateLastEditDate: Boolean): Unit = runBlocking {
        noteBodyDao.save(convertToNoteBody(note.body))
        if (updateLastEditDate)
            note.lastModifiedDate = Date()
        noteDao.save(convertToNote(note))
        changesChannel.offer(Change.Unknown())
    }

    override fun updatePreview(preview: NBNotePreview): Unit = runBlocking {
        // Only the preview's created date and path are written.
        notePreviewDao.saveCreatedDateAndPath(preview.id, preview.createdDate, preview.previewPath)
        changesChannel.offer(Change.Unknown())
    }

    override fun getNotesForPreviewUpdate(): Cursor {

        // Sync statuses are stored and compared by enum ordinal, so reordering SyncStatus changes
        // what existing rows mean.
        val selectionArgs = intArrayOf(SyncStatus.SYNCING_FROM_EXCHANGE.ordinal,
                SyncStatus.SYNC_FROM_EXCHANGE_FAIL.ordinal)

        // Selects notes whose preview is stale (created date differs from the note's modified date
        // or was never set), excluding notes still syncing from or failed to sync from Exchange.
        val sql = SQLiteQueryBuilder.buildQueryString(
                false,
                TABLE_NOTE_INNER_JOIN,
                arrayOf("note_note_id", "note_sync_status", "note_lastmod_date", "note_is_favorite",
                        "notebody_data", "notepreview_path", "notebook_type"),
                "(notepreview_created_date != note_lastmod_date OR " +
                        "notepreview_created_date IS NULL) AND note_sync_status" +
                        " != ? AND note_sync_status != ?",
                null, null, null, null)

        val query = SimpleSQLiteQuery(sql, selectionArgs.toTypedArray())
        return noteDao.findAll(query)
    }

    @Throws(InterruptedException::class)
    override fun clearNotesPreviews(): Unit = runBlocking {
        // Unlike the other writers, this offers no change event.
        notePreviewDao.resetCreatedDates()
    }

    override fun getNotes(folderId: UniId, sortOrder: SortOrder, searchText: String?, withDeleted: Boolean): Cursor {
        var correctedFolderId = folderId
        var limit: String? = null
        // The recent folder is served as the all-notes query capped at ten rows. The cap is
        // applied after the helper's ordering.
        if (correctedFolderId.`is`(FolderType.NOTES_RECENT)) {
            correctedFolderId = UniId.from(FolderType.NOTES_ALL)
            limit = "10"
        }

        val notesHelper = factoryNotesHelper.getNotesHelper(correctedFolderId)

        val notebookId = notesHelper.getNotebookId(correctedFolderId.localId)
        // Unfiled notes are looked up under the root sticky-note folder. The !! throws if that
        // folder does not exist.
        val notesFolderId: Long = if (correctedFolderId.`is`(FolderType.NOTES_UNFILED)) runBlocking {
            folderDao.findRootFolderByClass(FolderClass.StickyNote)
        }!!.id else correctedFolderId.localId

        // Non-ASCII search text is replaced by an empty string here; the cursor wrapper at the end
        // applies it instead.
        val where = notesHelper.fillWhereString(if (SmartNotesHelper.isPureAscii(searchText)) searchText else "", withDeleted)

        val wereVlaues = notesHelper.fillWhereValues(notebookId, notesFolderId, withDeleted)

        val order = notesHelper.getOrder(sortOrder)

        // Grouping by note_note_id returns each note once, even when the joins would repeat it.
        val query = SQLiteQueryBuilder.buildQueryString(
                false,
                TABLE_NOTE_INNER_JOIN,
                arrayOf("note_note_id AS _id",
                        (if (correctedFolderId.isSupportFolderName) " (1 = 1) " else " (1 = 0) ") + " AS note_note_title_flag",
                        "note_note_id AS note_note_id", "note_sync_status", "note_name", "note_lastmod_date",
                        "note_folder_id", "note_is_favorite", "note_is_own", "note_in_trash",
                        "notebody_plain_text", "notebody_descriptions",
                        "notepreview_path", "notepreview_created_date",
                        "notebook_name", "notebook_type",
                        "folder_name", "folder_parent_folder_id", selectAttachmentsByType(FileEwsAttachment.Type.IMAGE_TYPE, "note_is_image"),
                        selectAttachmentsByType(FileEwsAttachment.Type.VIDEO_TYPE, "note_is_video"),
                        selectAttachmentsByType(FileEwsAttachment.Type.AUDIO_TYPE, "note_is_audio"),
                        selectAttachmentsByType(FileEwsAttachment.Type.FILE_TYPE, "note_is_document"),
                        selectAttachmentsByType(FileEwsAttachment.Type.PDF_NOTE_TYPE, "note_is_pdf_document")
                ),
                where.toString(),
                "note_note_id", null, order, limit)

        val params = wereVlaues.toTypedArray()
        val sql = SimpleSQLiteQuery(query, params)
        val cursor = noteDao.findAll(sql)

        // A smart folder whose stored filter text is not pure ASCII also needs the wrapper, even
        // when the search text is ASCII. The !! throws if the smart folder row is missing.
        val filterEmptyResultCursor = correctedFolderId.isSmartFolder && !SmartNotesHelper.isPureAscii(
                runBlocking {
                    smartFolderDao.findById(correctedFolderId.localId)
                }!!.filterText
        )

        // Non-ASCII search or filter text is not applied in SQL, so the cursor is filtered in the wrapper instead
        return if (SmartNotesHelper.isPureAscii(searchText) && !filterEmptyResultCursor) cursor else FilterCursorWrapper(cursor, searchText, notesHelper)
    }

    /**
     * Builds a correlated subquery that is true when the note has any attachment whose type
     * contains the given type string. LIKE with % on both sides is a substring match. The type
     * string is concatenated into the SQL, not bound.
     */
    private fun selectAttachmentsByType(attachType: FileEwsAttachment.Type, asColumn: String): String {
        return "(" + "SELECT count(*) > 0 FROM attachment WHERE note_note_id = " +
                "attachment_note_id AND attachment_type LIKE '%" + attachType.type +
                "%') AS " + asColumn
    }

    @Throws(InterruptedException::class)
    override fun justCreated(folderId: Long): Cursor = runBlocking {
        noteDao.findJustCreated(folderId)
    }

    /**
     * The body type is stored as its enum ordinal.
     */
    private fun convertToNoteBody(noteBody: NBNoteBody) =
            NoteBody(noteBody.id, noteBody.dataBytes, noteBody.plainText, noteBody.type.ordinal, noteBody.noteId, noteBody.descriptions)

    /**
     * Body and preview ids come from the nested objects, and customJson is stored as its string
     * form or null.
     */
    private fun convertToNote(note: NBNote) = Note(
            note.id, note.isFavorite, note.lat, note.lon, note.locationName,
            note.body.id, note.folderId, note.preview.id, note.name,
            note.createdDate, note.lastModifiedDate, note.externalId, note.externalChangeKey,
            note.isJustCreated, note.syncStatus, note.syncStatusBeforeLock, note.isOwn,
            note.inTrash(), note.prevExtFolderId, 0, null,
            if (note.customJson != null) note.customJson!!.toString() else null, note.internalId,
            note.serverBodyHash
    )

    /**
     * Builds the model note with its preview, body and attachments all pointing at note.id. Null
     * latitude or longitude becomes 0.0. A null isFavorite or folderId throws at the !!.
     */
    private fun convertToNbNote(note: Note, preview: NotePreview, body: NoteBody, attachments: List<Attachment>): NBNote {
        val nbPreview = NBNotePreview(preview.id)
        nbPreview.previewPath = preview.path
        nbPreview.noteId = note.id
        val nbBody = NBNoteBody(body.id)
        nbBody.plainText = body.plainText
        // The type is always HTML, whatever ordinal the stored body row holds.
        nbBody.type = NBNoteBody.Type.HTML
        nbBody.descriptions = body.description
        // Null body data throws at the !!. That exception is caught, so the body becomes an empty
        // string.
        var bodyText: String? = ""
        try {
            bodyText = String(body.data!!, Charsets.UTF_8)
        } catch (ex: Exception) {
        }
        nbBody.setData(bodyText)
        nbBody.noteId = note.id

        val nbAttachments = ArrayList<NBAttachment>()
        for (item in attachments) {
            val nbAttachment = NBAttachment(item.id)
            nbAttachment.setName(item.name)
            nbAttachment.externalId = item.externalId
            nbAttachment.setInternalId(item.internalId)
            nbAttachment.setType(item.type)
            nbAttachment.setNoteId(note.id)

            nbAttachments.add(nbAttachment)
        }

        val nbNote = NBNote(note.id)
        nbNote.setName(note.name)
        nbNote.createdDate = note.createdAt
        nbNote.lastModifiedDate = note.updatedAt
        nbNote.isJustCreated = note.justCreated
        nbNote.setSyncStatus(note.syncStatus)
        nbNote.setSyncStatusBeforeLock(note.syncStatusBeforeLock)
        nbNote.isFavorite = note.isFavorite!!
        nbNote.isOwn = note.isOwn
        nbNote.internalId = note.internalId
        try {
            // Unparseable JSON is logged at verbose level and customJson is left unset.
            nbNote.customJson = if (note.customJson != null) JSONObject(note.customJson) else null
        } catch (e: JSONException) {
            Timber.tag(TAG).v(e)
        }
        nbNote.setExchangeId(note.ewsId)
        nbNote.setExchangeChangeKey(note.changeKey)
        nbNote.folderId = note.folderId!!
        nbNote.lat = if (note.locationLat != null) note.locationLat else 0.0
        nbNote.lon = if (note.locationLon != null) note.locationLon else 0.0
        nbNote.locationName = note.locationName
        nbNote.serverBodyHash = note.serverBodyHash
        nbNote.setInTrash(note.inTrash)
        nbNote.prevExtFolderId = note.previousEwsFolderId
        nbNote.preview = nbPreview
        nbNote.setBody(nbBody)
        nbNote.setAttachments(nbAttachments)


        return nbNote
    }

    companion object {
        private val TAG = SupportNotesStorage::class.java.simpleName
        /**
         * Each note row is paired with its preview, its body, its folder and that folder's
         * notebook. A note missing any of these rows is absent from every query built on this
         * join.
         */
        private const val TABLE_NOTE_INNER_JOIN = "note, notebook, folder INNER JOIN notepreview, notebody ON " +
                "note_note_preview_id = notepreview_id AND note_note_body_id = notebody_id AND " +
                "folder_folder_id = note_folder_id AND notebook_notebook_id = folder_notebook_id"
    }

}
