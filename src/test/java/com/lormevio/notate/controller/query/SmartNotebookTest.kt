/*
 * Builds the app's Room database and repositories from roomModule and supportRepositoriesModule in
 * a Kodein container, and saves smart notebooks with text, favourite and due-date filters. Each
 * one is then opened through the same cursor loader the notes or tasks list uses. open turns a
 * saved folder into loader arguments and reads back the title column, so each test compares titles
 * in the folder's own sort order. The month test also moves the default time zone and must restore
 * it.
 */
package com.lormevio.notate.controller.query

import android.content.Context
import android.os.Bundle
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.lormevio.notate.cache.ArrayCache
import com.lormevio.notate.cache.ICache
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.di.roomModule
import com.lormevio.notate.di.supportRepositoriesModule
import com.lormevio.notate.model.DateRange
import com.lormevio.notate.model.FilterDate
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBSmartFolder
import com.lormevio.notate.model.NotesCursorLoader
import com.lormevio.notate.model.SortCriteria
import com.lormevio.notate.model.SortDirection
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.TasksCursorLoader
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.inline.Authority
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.sync.SyncManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.TimeZone

/**
 * Smart notebooks, saved as NotesSmartFolderDialog saves them, list the notes their filters pick
 * when opened (the notes list's loader), in their own sort order.
 */
@RunWith(RobolectricTestRunner::class)
class SmartNotebookTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /** The repositories as the app's graph builds them. */
    private val kodein = Kodein {
        // Starts the Migration set binding empty; this container adds no migrations to it.
        bind() from setBinding<Migration>()
        bind<Context>() with provider { app }
        bind<String>(tag = DiTag.DatabaseFile) with provider { app.getDatabasePath("smart.sqlite3").absolutePath }
        bind<SupportSQLiteOpenHelper.Factory>() with provider { FrameworkSQLiteOpenHelperFactory() }
        bind<ICache>() with singleton { ArrayCache() }
        bind<IFileSystemRepository>() with singleton { AndroidFileSystemStorage(app, Authority("test")) }
        bind<SyncManager>() with singleton { SyncManager(emptySet()) }
        import(roomModule)
        import(supportRepositoriesModule)
    }.direct

    @Test
    fun smartNotebooksPickTheirNotes() {
        // An Exchange notebook is created first, and its sticky-note root folder holds the notes
        // that the smart folders search.
        val notebookId = kodein.instance<SupportExchangeAccountRepository>()
            .createNotebook("Exchange", "http://127.0.0.1/EWS/Exchange.asmx", "alice", "secret", "alice@example.test")
        val root = kodein.instance<SupportFoldersRepository>().getRootFolder(notebookId, FolderClass.StickyNote)
        val notes = kodein.instance<SupportNotesRepository>()
        notes.createNote(root.id, "Milk list", false, true)
        notes.createNote(root.id, "Milk plan", false, false)
        // Only the fourth argument differs between Milk list and Milk plan, and only Milk list
        // passes the favourite filter, so that argument is what isFilterFav matches.
        notes.createNote(root.id, "Bread", false, true)

        val smartFolders = kodein.instance<SupportSmartFoldersRepository>()
        smartFolders.createSmartFolder(NBSmartFolder(FolderClass.StickyNote).apply {
            name = "Favourite milk"
            sort = SortOrder(SortCriteria.SORT_BY_TITLE, SortDirection.ASC)
            filterText = "milk"
            isFilterFav = true
        })
        smartFolders.createSmartFolder(NBSmartFolder(FolderClass.StickyNote).apply {
            name = "All milk"
            sort = SortOrder(SortCriteria.SORT_BY_TITLE, SortDirection.DESC)
            filterText = "milk"
        })

        val saved = smartFolders.getSmartFoldersForUI(FolderClass.StickyNote).associateBy { it.name }
        // Trace: "milk" matches Milk list and Milk plan but not Bread, and the favourite filter
        // then leaves only Milk list.
        assertEquals(listOf("Milk list"), open(saved.getValue("Favourite milk")))
        // Without the favourite filter both milk notes stay, and descending title order puts Milk
        // plan before Milk list because p sorts after l.
        assertEquals(listOf("Milk plan", "Milk list"), open(saved.getValue("All milk")))
    }

    /** West of UTC, the this/next/last month smart folders each list only the task due mid that month. */
    @Test
    fun monthSmartFoldersPickTheirTasksWestOfUtc() {
        val zone = TimeZone.getDefault()
        // New York is behind UTC, so a month boundary computed in UTC and one computed locally
        // fall hours apart.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val notebookId = kodein.instance<SupportExchangeAccountRepository>()
                .createNotebook("Exchange", "http://127.0.0.1/EWS/Exchange.asmx", "alice", "secret", "alice@example.test")
            val root = kodein.instance<SupportFoldersRepository>().getRootFolder(notebookId, FolderClass.Task)
            val tasks = kodein.instance<SupportTasksRepository>()
            val smartFolders = kodein.instance<SupportSmartFoldersRepository>()
            // The offsets count months from now: -1, 0 and +1, with one task and one folder per
            // range, each named after the range.
            val months = mapOf(DateRange.LAST_MONTH to -1, DateRange.THIS_MONTH to 0, DateRange.NEXT_MONTH to 1)
            for ((range, offset) in months) {
                val task = tasks.getTaskById(tasks.createTask(root.id, range.name, false))
                // Day 15 at noon keeps the due date far from either month boundary whatever the
                // zone shift; for example, 15 March 12:00 in New York is 16:00 or 17:00 UTC on the
                // same day.
                task.dueDate = Calendar.getInstance().apply { add(Calendar.MONTH, offset); set(Calendar.DAY_OF_MONTH, 15); set(Calendar.HOUR_OF_DAY, 12) }.time
                tasks.updateTask(task)
                smartFolders.createSmartFolder(NBSmartFolder(FolderClass.Task).apply {
                    name = range.name
                    sort = SortOrder(SortCriteria.SORT_BY_TITLE, SortDirection.ASC)
                    filterDate = FilterDate.DUE_DATE
                    filterDateRange = range
                })
            }

            // Each month folder must list exactly one title, its own range name, so no task leaks
            // into a neighbouring month.
            for (folder in smartFolders.getSmartFoldersForUI(FolderClass.Task)) assertEquals(listOf(folder.name), open(folder))
        } finally {
            // The zone is restored in finally so that other tests keep the JVM's earlier default
            // zone.
            TimeZone.setDefault(zone)
        }
    }

    /** The titles the notes (or tasks) list shows for a smart notebook, in its sort. */
    private fun open(folder: NBSmartFolder): List<String> {
        val arguments = Bundle().apply {
            putParcelable("COMPLEX_FOLDER_ID", UniId.fromSmartId(folder.id))
            // The loader gets the smart folder's id, wrapped by UniId.fromSmartId, and the
            // folder's saved sort under these two keys.
            putParcelable("SORT_ARG", folder.sort)
        }
        // Tasks and notes use different loaders and different title columns, task_name and
        // note_name.
        val (loader, column) = if (folder.folderClass == FolderClass.Task) TasksCursorLoader(app, kodein.instance(), arguments) to "task_name"
            else NotesCursorLoader(app, kodein.instance(), arguments) to "note_name"
        // use closes the cursor; the sequence ends when moveToNext returns false, giving the
        // titles in cursor order.
        return loader.loadInBackground()!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(cursor.getColumnIndexOrThrow(column)) else null }.toList()
        }
    }
}
