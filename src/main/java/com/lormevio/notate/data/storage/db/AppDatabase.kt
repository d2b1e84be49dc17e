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
        Note::class,
        NoteFts::class,
        NoteView::class,
        Folder::class,
        Notebook::class,
        Attachment::class,
        AttachmentNote::class,
        NoteBody::class,
        Task::class,
        SmartFolder::class,
        SmartFolderRule::class,
        SmartFolderNotebook::class
    ],
    views = [NoteInList::class],
    version = 14
)
/**
 * Every non-primitive column type used by the entities (enums, dates, rule values) needs a
 * converter listed here, or Room cannot store it.
 */
@TypeConverters(
    GroupByConverter::class,
    OrdinalConverter::class,
    SortByConverter::class,
    SortWayConverter::class,
    DateConverter::class,
    NoteColorConverter::class,
    TaskStatusConverter::class,
    SmartFolderRuleTypeConverter::class,
    SmartFolderRuleOperatorConverter::class,
    SmartFolderRuleValueConverter::class,
    SmartFolderRootOperatorConverter::class
)
/**
 * Room generates this class. Each entity above becomes a table and NoteInList becomes a view.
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
