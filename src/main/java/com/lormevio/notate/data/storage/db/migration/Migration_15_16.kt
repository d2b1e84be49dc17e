package com.lormevio.notate.data.storage.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This empty step still gives Room a path from 15 to 16.
 */
class Migration_15_16 : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No-op: this version step makes no schema changes.
    }
}
