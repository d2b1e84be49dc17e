package com.lormevio.notate.data.storage.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lormevio.notate.data.storage.db.converter.*
import com.lormevio.notate.data.storage.db.dao.AttachmentDao
import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.dao.NoteBodyDao
import com.lormevio.notate.data.storage.db.dao.NoteDao
import com.lormevio.notate.data.storage.db.dao.NotePreviewDao
import com.lormevio.notate.data.storage.db.dao.NotebookDao
import com.lormevio.notate.data.storage.db.dao.SmartFolderDao
import com.lormevio.notate.data.storage.db.dao.TaskDao
import com.lormevio.notate.data.storage.db.model.*

@Database(
    entities = [
        Notebook::class,
        Folder::class,
        SmartFolder::class,
        Note::class,
        NotePreview::class,
        NoteBody::class,
        Task::class,
        Attachment::class
    ],
    version = 17
)
/**
 * Every non-primitive column type used by the entities (enums, dates, filter values) needs a
 * converter listed here, or Room cannot store it.
 */
@TypeConverters(
    DateConverter::class,
    DateRangeConverter::class,
    ExchangeSyncStatusConverter::class,
    FilterDateConverter::class,
    FolderClassConverter::class,
    ImportanceConverter::class,
    NotebookTypeConverter::class,
    RecurrenceTypeConverter::class,
    SharedStatusConverter::class,
    SortCriteriaConverter::class,
    SortDirectionConverter::class,
    SyncStatusConverter::class,
    TaskStatusConverter::class
)
/**
 * Room generates this class (AppDatabase_Impl). Each entity above becomes a table.
 * Changing any of them requires raising version, or Room refuses to open an existing database
 * whose stored schema no longer matches.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao
    abstract fun notePreviewDao(): NotePreviewDao
    abstract fun notebookDao(): NotebookDao
    abstract fun attachmentDao(): AttachmentDao
    abstract fun smartFolderDao(): SmartFolderDao
    abstract fun noteBodyDao(): NoteBodyDao
    abstract fun taskDao(): TaskDao
    abstract fun folderDao(): FolderDao
}
