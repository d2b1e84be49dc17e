/*
 * Room data-access interface for task rows. It offers suspend lookups and writes, blocking Cursor
 * queries that the caller must close, and reads and writes of the per-folder order column.
 */
package com.lormevio.notate.data.storage.db.dao

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.lormevio.notate.data.storage.db.model.Task
import com.lormevio.notate.model.SyncStatus

@Dao
interface TaskDao {

    @RawQuery
    fun findAll(query: SupportSQLiteQuery): Cursor

    @Query("SELECT * FROM task WHERE folder_id = :folderId")
    suspend fun findByFolderId(folderId: Long): List<Task>

    @Query("SELECT * FROM task WHERE ewsId = :taskEwsId")
    suspend fun findByEwsId(taskEwsId: String): Task?

    @Query("SELECT * FROM task WHERE id = :taskId")
    suspend fun findById(taskId: Long): Task

    @Query("SELECT * FROM task WHERE folder_id = :folderId AND sync_status = :syncStatus")
    fun findJustCreated(folderId: Long, syncStatus: SyncStatus = SyncStatus.SYNCED): Cursor

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(task: Task): Long

    /**
     * order is an SQL keyword, which is why the column name is wrapped in double quotes.
     */
    @Query("UPDATE task set \"order\" = :order WHERE id = :taskId")
    suspend fun saveOrderId(taskId: Long, order: Int)

    /**
     * Returns the largest order among the folder's tasks. When several tasks share that maximum,
     * each matching row carries the same value, so whichever row is read gives the answer.
     */
    @Query("SELECT \"order\" FROM task WHERE folder_id = :folderId AND \"order\" = (SELECT MAX(\"order\") FROM task WHERE folder_id = :folderId)")
    fun getLastPosition(folderId: Long): Int

    @Query("DELETE FROM task WHERE id = :taskId")
    suspend fun deleteById(taskId: Long)
}
