/*
 * Builds the current database through roomModule, then rewrites the file by hand into a version 11
 * layout with one notebook per NotebookType and one note. It then reopens the file through Room so
 * the migrations bring it to 17, and checks the migrated rows through the DAOs.
 */
package com.lormevio.notate.data.storage.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.lormevio.notate.data.storage.db.migration.Migration_15_16
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.di.roomModule
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NotebookType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private val app: Context = RuntimeEnvironment.getApplication()
    private val path = app.getDatabasePath("migration.sqlite3").absolutePath

    /** The database as the app builds it: roomModule plus the bindings the app gives it. */
    private fun openDatabase(): AppDatabase = Kodein {
        bind() from setBinding<Migration>()
        bind<Migration>().inSet() with provider { Migration_15_16() }
        bind<Context>() with provider { app }
        bind<String>(tag = DiTag.DatabaseFile) with provider { path }
        bind<SupportSQLiteOpenHelper.Factory>() with provider { FrameworkSQLiteOpenHelperFactory() }
        import(roomModule)
    }.direct.instance()

    @Test
    fun version11DatabaseIsCarriedTo17() {
        // Opening the writable database creates the current schema in the file; closing it
        // releases the file for the raw SQLiteDatabase below.
        openDatabase().apply { openHelper.writableDatabase; close() }
        // Back to version 11: without the columns that the migrations 11-12, 14-15 and 16-17 add.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("ALTER TABLE note DROP COLUMN note_body_hash")
            db.execSQL("ALTER TABLE notebook DROP COLUMN server_version")
            db.execSQL("ALTER TABLE smart_folder DROP COLUMN smart_folder_filter_pdf_document")
            // Removes the table where Room keeps its schema identity hash, so the file no longer
            // records the current schema.
            db.execSQL("DROP TABLE room_master_table")
            val date = "2020-01-02 03:04:05.000+00:00"
            // One notebook per type is inserted; single() below passes only if exactly one
            // remains, and it must be the Exchange one.
            for (type in NotebookType.values()) {
                db.execSQL("INSERT INTO notebook (notebook_created_date, notebook_lastmod_date, notebook_name, notebook_sync_status, notebook_type, notebook_tasks_sync_status) VALUES (?, ?, ?, 0, ?, 0)",
                    arrayOf(date, date, type.name, type.ordinal))
            }
            db.execSQL("INSERT INTO note (note_note_id, note_created_date, note_lastmod_date, note_just_created, note_is_own, note_in_trash) VALUES (7, ?, ?, 0, 1, 0)",
                arrayOf(date, date))
            // Sets the SQLite user_version, which Room compares with its own version to choose the
            // migrations it runs.
            db.version = 11
        }

        val database = openDatabase()
        runBlocking {
            val notebook = database.notebookDao().findAll().single()
            assertEquals(NotebookType.EXCHANGE, notebook.type)
            // server_version was dropped, so this value and the empty note_body_hash below come
            // from the migrations filling the restored columns.
            assertEquals("Exchange2007", notebook.serverVersion)
            assertEquals(notebook.id, database.folderDao().findRootFolderByClass(FolderClass.FlaggedEmail)!!.notebookId)
            assertEquals("", database.noteDao().findById(7)!!.serverBodyHash)
        }
        database.close()
    }
}
