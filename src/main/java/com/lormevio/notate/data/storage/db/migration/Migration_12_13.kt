package com.lormevio.notate.data.storage.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This empty step still gives Room a path from 12 to 13.
 */
class Migration_12_13 : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No-op: this version step makes no schema changes.
    }
}
