/*
 * Deletes every notebook whose notebook_type is not 1, together with its folders, and removes
 * folders with negative ids. It then adds a server_version column to notebook.
 */
package com.lormevio.notate.data.storage.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_14_15 : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        removeTemplates(database)
        addServerVersionField(database)
    }

    private fun removeTemplates(database: SupportSQLiteDatabase) {
        val ndCursor = database.query("SELECT * FROM notebook WHERE notebook_type != 1")
        ndCursor.use {
            while (ndCursor.moveToNext()) {
                database.execSQL(
                    "DELETE FROM folder WHERE folder_notebook_id = "
                            + ndCursor.getLong(ndCursor.getColumnIndex("notebook_notebook_id"))
                )
            }
        }

        // Notebooks are deleted only after the loop above, because the loop still needs their ids
        // to find their folders.
        database.execSQL("DELETE FROM notebook WHERE notebook_type != 1")
        database.execSQL("DELETE FROM folder WHERE folder_folder_id < 0")
    }

    private fun addServerVersionField(database: SupportSQLiteDatabase) {
        // Existing notebook rows get Exchange2007 through the default, which the NOT NULL column
        // requires.
        database.execSQL("ALTER TABLE notebook ADD COLUMN server_version TEXT DEFAULT \"Exchange2007\" NOT NULL")
    }
}
