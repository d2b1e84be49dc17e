/*
 * Adds a non-null note_body_hash text column to note, and the default fills it for every existing
 * row.
 */
package com.lormevio.notate.data.storage.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_11_12 : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE note ADD COLUMN note_body_hash TEXT NOT NULL DEFAULT ''")
    }
}
