package com.lormevio.notate.data.storage.db

import android.database.sqlite.SQLiteDatabase
import com.lormevio.notate.repository.db.DbWrapper

/**
 * DbWrapper over a framework SQLiteDatabase.
 */
class DefaultSqliteDbWrapper(val database: SQLiteDatabase) : DbWrapper
