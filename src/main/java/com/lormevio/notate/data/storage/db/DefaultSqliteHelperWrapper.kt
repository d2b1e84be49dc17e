/*
 * Adapts Android's SQLiteOpenHelper to the SqliteHelperWrapper interface, so callers work with
 * DbWrapper objects instead of SQLiteDatabase. Subclasses implement onCreate and onUpgrade taking
 * a DbWrapper, and the inner helper forwards its callbacks to them.
 */
package com.lormevio.notate.data.storage.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lormevio.notate.repository.db.DbWrapper
import com.lormevio.notate.repository.db.SqliteHelperWrapper

abstract class DefaultSqliteHelperWrapper(context: Context, name: String, version: Int) : SqliteHelperWrapper {

    private fun getDbWrapper(sqliteDatabase: SQLiteDatabase): DbWrapper {
        return DefaultSqliteDbWrapper(sqliteDatabase)
    }

    /**
     * SQLiteOpenHelper opens lazily, so creation or upgrade, and therefore these callbacks, happen
     * on the first getWritableDatabase or getReadableDatabase call, not when this object is
     * constructed.
     */
    private var sqliteOpenHelper: SQLiteOpenHelper = object: SQLiteOpenHelper(
        context, name, null, version) {

        override fun onCreate(db: SQLiteDatabase) {
            this@DefaultSqliteHelperWrapper.onCreate(getDbWrapper(db))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            this@DefaultSqliteHelperWrapper.onUpgrade(getDbWrapper(db), oldVersion, newVersion)
        }

    }

    override fun getWritableDatabase(): DbWrapper {
        return getDbWrapper(sqliteOpenHelper.writableDatabase)
    }

    override fun getReadableDatabase(): DbWrapper {
        return getDbWrapper(sqliteOpenHelper.readableDatabase)
    }
}
