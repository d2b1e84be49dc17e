/*
 * Adds a non-null integer filter column to smart_folder, and existing rows get 0 from the default.
 */
package com.lormevio.notate.data.storage.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_16_17 : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE smart_folder ADD COLUMN smart_folder_filter_pdf_document INTEGER NOT NULL DEFAULT 0")
    }
}
