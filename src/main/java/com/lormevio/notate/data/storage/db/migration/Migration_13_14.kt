/*
 * Gives every notebook whose notebook_type is 1 a new folder row named EWSRootFolder. Each row has
 * parent id -1, local-only sync status, no sharing and the FlaggedEmail folder class. The notebook
 * cursor is closed by use once the loop ends.
 */
package com.lormevio.notate.data.storage.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lormevio.notate.data.storage.db.converter.DateConverter
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.SharedStatus
import com.lormevio.notate.model.SyncStatus
import java.util.Date

class Migration_13_14 : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.query("SELECT * FROM notebook WHERE notebook_type = 1").use { notebookCursor ->
            val now = DateConverter().convert(Date())
            // The index is looked up once, before the loop, and reused for every row.
            val notebookIdColumn = notebookCursor.getColumnIndex("notebook_notebook_id")
            while(notebookCursor.moveToNext()) {
                val notebookId = notebookCursor.getLong(notebookIdColumn)
                // Enums are stored by ordinal, so reordering SyncStatus, SharedStatus or
                // FolderClass would change what these inserted values mean. The created and
                // last-modified dates share the single now value.
                database.execSQL(
                    "INSERT INTO folder(\n" +
                            "folder_parent_folder_id,\n" +
                            "folder_notebook_id,\n" +
                            "folder_name,\n" +
                            "folder_created_date,\n" +
                            "folder_lastmod_date,\n" +
                            "folder_just_created,\n" +
                            "folder_sync_status,\n" +
                            "folder_sync_status_before_lock,\n" +
                            "folder_is_user_call_update,\n" +
                            "folder_shared,\n" +
                            "folder_share_accepted,\n" +
                            "folder_class\n" +
                            ") VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf(-1, notebookId, "EWSRootFolder", now, now, false,
                        SyncStatus.ONLY_LOCAL.ordinal, SyncStatus.ONLY_LOCAL.ordinal, false,
                        SharedStatus.NONE.ordinal, false, FolderClass.FlaggedEmail.ordinal)
                )
            }

        }
    }
}
