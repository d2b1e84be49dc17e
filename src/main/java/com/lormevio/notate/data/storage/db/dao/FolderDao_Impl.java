/*
 * Maps folder rows of an SQLite table to and from Folder objects through Room, exposing each
 * operation as a Kotlin suspend function. Writes go through three precompiled statements (an
 * upsert, a sync-status update and a delete), each run inside a write transaction on the database
 * passed to the constructor. Reads build a RoomSQLiteQuery, bind the arguments on the calling
 * thread, then run the query inside CoroutinesRoom.execute and turn each cursor row into a Folder
 * with the same 22-column mapping. The four converter fields are shared by the write and read
 * paths, so a value is parsed back by the same converter that stored it.
 */
package com.lormevio.notate.data.storage.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormevio.notate.data.storage.db.converter.DateConverter;
import com.lormevio.notate.data.storage.db.converter.FolderClassConverter;
import com.lormevio.notate.data.storage.db.converter.SharedStatusConverter;
import com.lormevio.notate.data.storage.db.converter.SyncStatusConverter;
import com.lormevio.notate.data.storage.db.model.Folder;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.SharedStatus;
import com.lormevio.notate.model.SyncStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each instance is tied to one RoomDatabase and keeps its prepared statements and converters for
 * its whole life. Every public method takes a trailing Continuation and returns Object, which is
 * how a Kotlin suspend function appears to Java: the caller receives either the result or the
 * coroutine suspension marker.
 */
@SuppressWarnings({"unchecked", "CastCanBeRemovedNarrowingVariableType"})
public final class FolderDao_Impl implements FolderDao {
  // The only database handle used here; every transaction, prepared statement and query below goes
  // through it, so all operations share its connection pool and transaction executor.
  private final RoomDatabase __db;

  // Binds a Folder into the INSERT OR REPLACE statement; save is its only user, and it relies on
  // the adapter's placeholder order matching the column list exactly.
  private final EntityInsertionAdapter<Folder> __insertionAdapterOfFolder;

  // Stores dates as text: convert turns a Date into a String for binding and parse turns the
  // stored String back into a Date when rows are read.
  private final DateConverter __dateConverter = new DateConverter();

  // Serves two columns, the current sync status and the status before lock, both stored as
  // nullable integers; saveSyncStatus also uses it to bind its parameter.
  private final SyncStatusConverter __syncStatusConverter = new SyncStatusConverter();

  // Turns SharedStatus into the integer kept in the folder_shared column and back; it is also used
  // to bind the filter value in findByClassAndSharedStatus.
  private final SharedStatusConverter __sharedStatusConverter = new SharedStatusConverter();

  // Turns FolderClass into the integer stored in folder_class; the same conversion binds the
  // filter argument of the class queries, so lookups compare against exactly the value that was
  // written.
  private final FolderClassConverter __folderClassConverter = new FolderClassConverter();

  // Reused UPDATE statement for one folder's sync status; callers must acquire it, bind both
  // parameters, and release it afterwards so the next caller can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfSaveSyncStatus;

  // Reused DELETE statement keyed by folder id, with the same acquire and release discipline as
  // the sync-status statement.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds the insertion adapter and both shared statements up front; their SQL text comes from
  // createQuery, and a shared statement is compiled when it is first acquired, not here.
  public FolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // The 22 named columns pair one-to-one, in order, with the placeholders bound in bind
        // below. nullif(?, 0) turns an id of 0 into NULL, so a new Folder with id 0 is stored
        // without a key and SQLite assigns one. Any other id is kept, and OR REPLACE then deletes
        // a row that conflicts on a unique constraint, such as a row with the same key, before
        // inserting, so saving a Folder with id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `folder`(`folder_folder_id`,`folder_parent_folder_id`,`folder_external_hierarchy_sync_status`,`folder_external_items_sync_status`,`folder_notebook_id`,`folder_name`,`folder_created_date`,`folder_lastmod_date`,`folder_external_id`,`folder_external_change_key`,`folder_just_created`,`folder_sync_status`,`folder_sync_status_before_lock`,`folder_is_user_call_update`,`folder_shared`,`folder_share_accepted`,`_share_owner`,`folder_class`,`folder_cloudsync_id`,`folder_cloudsync_change_key`,`folder_cloudsync_hierarchy_sync_status`,`folder_cloudsync_items_sync_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Folder entity) {
        // Position 1 is the key column; bindLong is called with no null check, and the nullif in
        // the SQL decides between a new key (id 0) and an explicit key (any other value).
        statement.bindLong(1, entity.getId());
        // A null parent id is stored as SQL NULL, which is distinct from the -1 that the root and
        // class queries test for; a folder saved with a null parent matches neither the root query
        // nor, because NULL != -1 is not true, the class queries.
        if (entity.getParentFolderId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getParentFolderId());
        }
        if (entity.getHierarchySyncStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHierarchySyncStatus());
        }
        if (entity.getItemsSyncStatus() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getItemsSyncStatus());
        }
        statement.bindLong(5, entity.getNotebookId());
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        // The Date is first passed through the converter; only if the resulting String is null is
        // the column set to NULL, so a null creation date round-trips as NULL and comes back
        // through parse.
        final String _tmp = __dateConverter.convert(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // Same text conversion for the last-modified date at position 8; the read side parses it
        // back with the same converter.
        final String _tmp_1 = __dateConverter.convert(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        if (entity.getEwsId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEwsId());
        }
        if (entity.getChangeKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getChangeKey());
        }
        // Booleans have no SQLite type, so true is stored as 1 and false as 0; the readers treat
        // any non-zero integer as true.
        final int _tmp_2 = entity.getJustCreated() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        // The converter may return null, in which case the column is NULL and the readers turn it
        // back into whatever the converter's parse makes of null.
        final Integer _tmp_3 = __syncStatusConverter.convert(entity.getSyncStatus());
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_3);
        }
        // The status saved before a lock uses the same converter and null handling as the current
        // sync status, at position 13.
        final Integer _tmp_4 = __syncStatusConverter.convert(entity.getSyncStatusBeforeLock());
        if (_tmp_4 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_4);
        }
        // Stored as 1 or 0 at position 14, mirroring the justCreated flag at position 11.
        final int _tmp_5 = entity.isUserCallUpdate() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        // Shared status goes through its own converter; a null result is bound as NULL at position
        // 15.
        final Integer _tmp_6 = __sharedStatusConverter.convert(entity.getSharedStatus());
        if (_tmp_6 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_6);
        }
        // Share acceptance is another 1/0 flag, at position 16.
        final int _tmp_7 = entity.isShareAccepted() ? 1 : 0;
        statement.bindLong(16, _tmp_7);
        if (entity.getShareOwner() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getShareOwner());
        }
        // Folder class is stored as the converter's integer at position 18, the value later
        // matched by findRootFolderByClass, findByClass and findByClassAndSharedStatus.
        final Integer _tmp_8 = __folderClassConverter.convert(entity.getFolderClass());
        if (_tmp_8 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_8);
        }
        // The cloud-sync id is a nullable Long, unlike the primitive id and notebook id bound
        // earlier, so a missing value is kept as NULL rather than 0.
        if (entity.getCloudSyncId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getCloudSyncId());
        }
        if (entity.getCloudSyncChangeKey() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getCloudSyncChangeKey());
        }
        // The last three positions (20 to 22) are plain nullable strings bound in column-list
        // order; adding a column means adding both a name in createQuery and a bind at the
        // matching position.
        if (entity.getCloudSyncHierarchySyncStatus() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getCloudSyncHierarchySyncStatus());
        }
        if (entity.getCloudSyncItemsSyncStatus() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getCloudSyncItemsSyncStatus());
        }
      }
    };
    this.__preparedStmtOfSaveSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new status and placeholder 2 the folder key; saveSyncStatus binds
        // them in that order.
        final String _query = "UPDATE folder SET folder_sync_status = ? WHERE folder_folder_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the row whose key equals the bound id; this statement does not itself touch
        // folders that name that row as their parent.
        final String _query = "DELETE FROM folder WHERE folder_folder_id = ?";
        return _query;
      }
    };
  }

  // Upserts one folder and resumes with the row id SQLite reports for the inserted row. Passing
  // true to CoroutinesRoom.execute runs the callable on Room's transaction executor rather than
  // the caller's thread.
  @Override
  public Object save(final Folder folder, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit transaction makes the delete-then-insert of OR REPLACE and the insert
        // itself commit together.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the rowid of the new row; for a Folder with id 0 that is the
          // key SQLite just assigned, and for an explicit id such as 7 it is the id of the
          // replacing row.
          final Long _result = __insertionAdapterOfFolder.insertAndReturnId(folder);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction commits only if setTransactionSuccessful was reached; if binding or the
          // insert throws, the finally block rolls the transaction back and the exception reaches
          // the caller.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Changes only the sync-status column of one folder, leaving every other column as it is,
  // instead of rewriting the whole row through save.
  @Override
  public Object saveSyncStatus(final long folderId, final SyncStatus syncStatus,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The acquired statement is shared by later callers, so it is bound afresh on every call
        // and must be handed back in the finally block below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSaveSyncStatus.acquire();
        int _argIndex = 1;
        // A null status, or one the converter maps to null, sets the column to NULL rather than
        // failing.
        final Integer _tmp = __syncStatusConverter.convert(syncStatus);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        // The second placeholder is the WHERE key; an id with no matching row changes nothing and
        // raises no error.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, folderId);
        __db.beginTransaction();
        try {
          // The number of rows changed is returned by executeUpdateDelete but ignored here, so the
          // caller cannot tell whether the folder existed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction ends, so it is not handed to
          // another caller while this update is still in progress.
          __preparedStmtOfSaveSyncStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one folder by key in its own write transaction; a missing id leaves the table
  // unchanged and still completes normally.
  @Override
  public Object delete(final long folderId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, folderId);
        __db.beginTransaction();
        try {
          // As in saveSyncStatus, the count of deleted rows is discarded, so deleting an absent
          // folder looks the same as deleting a present one.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release follows endTransaction in the same finally block, so the shared statement is
          // returned even when the delete throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the first folder whose parent id is -1 and whose class matches, or null if there is
  // none.
  @Override
  public Object findRootFolderByClass(final FolderClass folderClass,
      final Continuation<? super Folder> $completion) {
    // Rows are treated as roots only when their parent column holds -1; a row whose parent is NULL
    // fails the equality test and is never returned here.
    final String _sql = "SELECT * FROM folder WHERE folder_parent_folder_id = -1 AND folder_class = ?";
    // Room keeps a pool of query objects; this acquires one sized for one argument, and it is
    // released in the finally block after the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // If the converter returns null, NULL is bound, and folder_class = NULL is never true in SQL,
    // so the lookup then yields null.
    final Integer _tmp = __folderClassConverter.convert(folderClass);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // false means the read is not wrapped in a transaction; the callable still runs off the
    // caller's thread, and the arguments are already bound before it starts.
    return CoroutinesRoom.execute(__db, false, new Callable<Folder>() {
      @Override
      public Folder call() throws Exception {
        // Runs the query on the database and returns a cursor over every column of the matched
        // rows, since the SQL selects *.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up once by name; getColumnIndexOrThrow throws if a name is
          // absent, so a renamed column fails fast here instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_folder_id");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_parent_folder_id");
          final int _cursorIndexOfHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_hierarchy_sync_status");
          final int _cursorIndexOfItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_items_sync_status");
          final int _cursorIndexOfNotebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_notebook_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status_before_lock");
          final int _cursorIndexOfIsUserCallUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_is_user_call_update");
          final int _cursorIndexOfSharedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_shared");
          final int _cursorIndexOfIsShareAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_share_accepted");
          final int _cursorIndexOfShareOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "_share_owner");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_class");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_change_key");
          final int _cursorIndexOfCloudSyncHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_hierarchy_sync_status");
          final int _cursorIndexOfCloudSyncItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_items_sync_status");
          final Folder _result;
          // Only the first row is read; with no ORDER BY, if several roots share a class, which
          // one is returned depends on SQLite's scan order.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpParentFolderId;
            // A nullable numeric column needs isNull first, because getLong on a NULL cell returns
            // 0, which would turn a missing parent into id 0.
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
            }
            final String _tmpHierarchySyncStatus;
            // getString returns null for a NULL cell, so string columns need no separate null
            // test.
            _tmpHierarchySyncStatus = _cursor.getString(_cursorIndexOfHierarchySyncStatus);
            final String _tmpItemsSyncStatus;
            _tmpItemsSyncStatus = _cursor.getString(_cursorIndexOfItemsSyncStatus);
            final long _tmpNotebookId;
            _tmpNotebookId = _cursor.getLong(_cursorIndexOfNotebookId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            // Dates come back as text and go through the same converter that stored them; a NULL
            // cell gives a null String, and parse decides what that becomes.
            _tmpCreatedAt = __dateConverter.parse(_tmp);
            final Date _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_1);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfJustCreated);
            // A stored 1 or any other non-zero integer reads as true; a NULL cell reads as 0
            // through getInt and so becomes false.
            _tmpJustCreated = _tmp_2 != 0;
            final SyncStatus _tmpSyncStatus;
            final Integer _tmp_3;
            // The enum columns also test isNull so that the converter receives null rather than 0
            // for an unset status.
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_3);
            final SyncStatus _tmpSyncStatusBeforeLock;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_4);
            final boolean _tmpIsUserCallUpdate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUserCallUpdate);
            _tmpIsUserCallUpdate = _tmp_5 != 0;
            final SharedStatus _tmpSharedStatus;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSharedStatus)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfSharedStatus);
            }
            _tmpSharedStatus = __sharedStatusConverter.parse(_tmp_6);
            final boolean _tmpIsShareAccepted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsShareAccepted);
            _tmpIsShareAccepted = _tmp_7 != 0;
            final String _tmpShareOwner;
            _tmpShareOwner = _cursor.getString(_cursorIndexOfShareOwner);
            final FolderClass _tmpFolderClass;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            // The class is read back through the same converter used to bind the query argument,
            // so a returned folder's class equals the requested one whenever the converter
            // round-trips.
            _tmpFolderClass = __folderClassConverter.parse(_tmp_8);
            final Long _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getLong(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCloudSyncHierarchySyncStatus;
            _tmpCloudSyncHierarchySyncStatus = _cursor.getString(_cursorIndexOfCloudSyncHierarchySyncStatus);
            final String _tmpCloudSyncItemsSyncStatus;
            _tmpCloudSyncItemsSyncStatus = _cursor.getString(_cursorIndexOfCloudSyncItemsSyncStatus);
            // The constructor arguments follow the same column order as the INSERT list, 22 values
            // in all; adding a column means extending this call in every reader as well as the
            // binder.
            _result = new Folder(_tmpId,_tmpParentFolderId,_tmpHierarchySyncStatus,_tmpItemsSyncStatus,_tmpNotebookId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsUserCallUpdate,_tmpSharedStatus,_tmpIsShareAccepted,_tmpShareOwner,_tmpFolderClass,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCloudSyncHierarchySyncStatus,_tmpCloudSyncItemsSyncStatus);
          } else {
            // No matching row gives null rather than an exception, so callers must handle a
            // missing folder.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released on every path, including when a
          // converter or index lookup throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one folder by its key and returns it, or null if no row has that key.
  @Override
  public Object findById(final long folderId, final Continuation<? super Folder> $completion) {
    // Because the key is compared with =, at most one row can match, so reading only the first row
    // loses nothing.
    final String _sql = "SELECT * FROM folder WHERE folder_folder_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    return CoroutinesRoom.execute(__db, false, new Callable<Folder>() {
      @Override
      public Folder call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_folder_id");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_parent_folder_id");
          final int _cursorIndexOfHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_hierarchy_sync_status");
          final int _cursorIndexOfItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_items_sync_status");
          final int _cursorIndexOfNotebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_notebook_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status_before_lock");
          final int _cursorIndexOfIsUserCallUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_is_user_call_update");
          final int _cursorIndexOfSharedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_shared");
          final int _cursorIndexOfIsShareAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_share_accepted");
          final int _cursorIndexOfShareOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "_share_owner");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_class");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_change_key");
          final int _cursorIndexOfCloudSyncHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_hierarchy_sync_status");
          final int _cursorIndexOfCloudSyncItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_items_sync_status");
          final Folder _result;
          // An id with no row, such as 0 for a folder never saved, leaves the cursor empty and the
          // method returns null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
            }
            final String _tmpHierarchySyncStatus;
            _tmpHierarchySyncStatus = _cursor.getString(_cursorIndexOfHierarchySyncStatus);
            final String _tmpItemsSyncStatus;
            _tmpItemsSyncStatus = _cursor.getString(_cursorIndexOfItemsSyncStatus);
            final long _tmpNotebookId;
            _tmpNotebookId = _cursor.getLong(_cursorIndexOfNotebookId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.parse(_tmp);
            final Date _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_1);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_2 != 0;
            final SyncStatus _tmpSyncStatus;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_3);
            final SyncStatus _tmpSyncStatusBeforeLock;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_4);
            final boolean _tmpIsUserCallUpdate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUserCallUpdate);
            _tmpIsUserCallUpdate = _tmp_5 != 0;
            final SharedStatus _tmpSharedStatus;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSharedStatus)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfSharedStatus);
            }
            _tmpSharedStatus = __sharedStatusConverter.parse(_tmp_6);
            final boolean _tmpIsShareAccepted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsShareAccepted);
            _tmpIsShareAccepted = _tmp_7 != 0;
            final String _tmpShareOwner;
            _tmpShareOwner = _cursor.getString(_cursorIndexOfShareOwner);
            final FolderClass _tmpFolderClass;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            _tmpFolderClass = __folderClassConverter.parse(_tmp_8);
            final Long _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getLong(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCloudSyncHierarchySyncStatus;
            _tmpCloudSyncHierarchySyncStatus = _cursor.getString(_cursorIndexOfCloudSyncHierarchySyncStatus);
            final String _tmpCloudSyncItemsSyncStatus;
            _tmpCloudSyncItemsSyncStatus = _cursor.getString(_cursorIndexOfCloudSyncItemsSyncStatus);
            _result = new Folder(_tmpId,_tmpParentFolderId,_tmpHierarchySyncStatus,_tmpItemsSyncStatus,_tmpNotebookId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsUserCallUpdate,_tmpSharedStatus,_tmpIsShareAccepted,_tmpShareOwner,_tmpFolderClass,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCloudSyncHierarchySyncStatus,_tmpCloudSyncItemsSyncStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Finds a notebook's folder by its external id. A null ewsId binds NULL, and `= NULL` matches no
  // row, so the result is then always null, not a folder that lacks an external id. There is no
  // ORDER BY, so if several rows of the notebook share an external id, the first one SQLite yields
  // is returned.
  @Override
  public Object findByEwsId(final String ewsId, final long notebookId, final Continuation<? super Folder> $completion) {
    // Both conditions must hold, so the same external id in another notebook is not returned.
    final String _sql = "SELECT * FROM folder WHERE folder_external_id = ? AND folder_notebook_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ewsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ewsId);
    }
    _argIndex = 2;
    // notebookId is a primitive long and is always bound; there is no way to search across all
    // notebooks through this method.
    _statement.bindLong(_argIndex, notebookId);
    return CoroutinesRoom.execute(__db, false, new Callable<Folder>() {
      @Override
      public Folder call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_folder_id");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_parent_folder_id");
          final int _cursorIndexOfHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_hierarchy_sync_status");
          final int _cursorIndexOfItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_items_sync_status");
          final int _cursorIndexOfNotebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_notebook_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status_before_lock");
          final int _cursorIndexOfIsUserCallUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_is_user_call_update");
          final int _cursorIndexOfSharedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_shared");
          final int _cursorIndexOfIsShareAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_share_accepted");
          final int _cursorIndexOfShareOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "_share_owner");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_class");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_change_key");
          final int _cursorIndexOfCloudSyncHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_hierarchy_sync_status");
          final int _cursorIndexOfCloudSyncItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_items_sync_status");
          final Folder _result;
          // Only the first match is read, as in the other single-row lookups.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
            }
            final String _tmpHierarchySyncStatus;
            _tmpHierarchySyncStatus = _cursor.getString(_cursorIndexOfHierarchySyncStatus);
            final String _tmpItemsSyncStatus;
            _tmpItemsSyncStatus = _cursor.getString(_cursorIndexOfItemsSyncStatus);
            final long _tmpNotebookId;
            _tmpNotebookId = _cursor.getLong(_cursorIndexOfNotebookId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.parse(_tmp);
            final Date _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_1);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_2 != 0;
            final SyncStatus _tmpSyncStatus;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_3);
            final SyncStatus _tmpSyncStatusBeforeLock;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_4);
            final boolean _tmpIsUserCallUpdate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUserCallUpdate);
            _tmpIsUserCallUpdate = _tmp_5 != 0;
            final SharedStatus _tmpSharedStatus;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSharedStatus)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfSharedStatus);
            }
            _tmpSharedStatus = __sharedStatusConverter.parse(_tmp_6);
            final boolean _tmpIsShareAccepted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsShareAccepted);
            _tmpIsShareAccepted = _tmp_7 != 0;
            final String _tmpShareOwner;
            _tmpShareOwner = _cursor.getString(_cursorIndexOfShareOwner);
            final FolderClass _tmpFolderClass;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            _tmpFolderClass = __folderClassConverter.parse(_tmp_8);
            final Long _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getLong(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCloudSyncHierarchySyncStatus;
            _tmpCloudSyncHierarchySyncStatus = _cursor.getString(_cursorIndexOfCloudSyncHierarchySyncStatus);
            final String _tmpCloudSyncItemsSyncStatus;
            _tmpCloudSyncItemsSyncStatus = _cursor.getString(_cursorIndexOfCloudSyncItemsSyncStatus);
            _result = new Folder(_tmpId,_tmpParentFolderId,_tmpHierarchySyncStatus,_tmpItemsSyncStatus,_tmpNotebookId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsUserCallUpdate,_tmpSharedStatus,_tmpIsShareAccepted,_tmpShareOwner,_tmpFolderClass,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCloudSyncHierarchySyncStatus,_tmpCloudSyncItemsSyncStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the direct children of one folder, sorted by name; an unknown parent or a folder with
  // no children gives an empty list, never null.
  @Override
  public Object findByParentId(final long parentFolderId,
      final Continuation<? super List<Folder>> $completion) {
    // COLLATE NOCASE sorts names without regard to case for ASCII letters only, so "alpha" comes
    // before "Beta"; letters outside ASCII still compare by their exact bytes.
    final String _sql = "SELECT * FROM folder WHERE folder_parent_folder_id = ?  ORDER BY folder_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Passing -1 returns the root folders of every notebook, since no notebook filter is applied
    // here; a NULL parent can never be matched.
    _statement.bindLong(_argIndex, parentFolderId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Folder>>() {
      @Override
      public List<Folder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_folder_id");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_parent_folder_id");
          final int _cursorIndexOfHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_hierarchy_sync_status");
          final int _cursorIndexOfItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_items_sync_status");
          final int _cursorIndexOfNotebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_notebook_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status_before_lock");
          final int _cursorIndexOfIsUserCallUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_is_user_call_update");
          final int _cursorIndexOfSharedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_shared");
          final int _cursorIndexOfIsShareAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_share_accepted");
          final int _cursorIndexOfShareOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "_share_owner");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_class");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_change_key");
          final int _cursorIndexOfCloudSyncHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_hierarchy_sync_status");
          final int _cursorIndexOfCloudSyncItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_items_sync_status");
          // The list is sized from the cursor's row count, so it needs no growth while rows are
          // appended.
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          // moveToNext from the initial position before the first row visits every row once; an
          // empty cursor skips the loop and the empty list is returned.
          while(_cursor.moveToNext()) {
            final Folder _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
            }
            final String _tmpHierarchySyncStatus;
            _tmpHierarchySyncStatus = _cursor.getString(_cursorIndexOfHierarchySyncStatus);
            final String _tmpItemsSyncStatus;
            _tmpItemsSyncStatus = _cursor.getString(_cursorIndexOfItemsSyncStatus);
            final long _tmpNotebookId;
            _tmpNotebookId = _cursor.getLong(_cursorIndexOfNotebookId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.parse(_tmp);
            final Date _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_1);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_2 != 0;
            final SyncStatus _tmpSyncStatus;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_3);
            final SyncStatus _tmpSyncStatusBeforeLock;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_4);
            final boolean _tmpIsUserCallUpdate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUserCallUpdate);
            _tmpIsUserCallUpdate = _tmp_5 != 0;
            final SharedStatus _tmpSharedStatus;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSharedStatus)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfSharedStatus);
            }
            _tmpSharedStatus = __sharedStatusConverter.parse(_tmp_6);
            final boolean _tmpIsShareAccepted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsShareAccepted);
            _tmpIsShareAccepted = _tmp_7 != 0;
            final String _tmpShareOwner;
            _tmpShareOwner = _cursor.getString(_cursorIndexOfShareOwner);
            final FolderClass _tmpFolderClass;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            _tmpFolderClass = __folderClassConverter.parse(_tmp_8);
            final Long _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getLong(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCloudSyncHierarchySyncStatus;
            _tmpCloudSyncHierarchySyncStatus = _cursor.getString(_cursorIndexOfCloudSyncHierarchySyncStatus);
            final String _tmpCloudSyncItemsSyncStatus;
            _tmpCloudSyncItemsSyncStatus = _cursor.getString(_cursorIndexOfCloudSyncItemsSyncStatus);
            _item = new Folder(_tmpId,_tmpParentFolderId,_tmpHierarchySyncStatus,_tmpItemsSyncStatus,_tmpNotebookId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsUserCallUpdate,_tmpSharedStatus,_tmpIsShareAccepted,_tmpShareOwner,_tmpFolderClass,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCloudSyncHierarchySyncStatus,_tmpCloudSyncItemsSyncStatus);
            // Rows are appended in cursor order, which is the name order set by ORDER BY, so the
            // list keeps that sort.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the non-root folders of one notebook that have the given class, sorted by name without
  // regard to case.
  @Override
  public Object findByClass(final long notebookId, final FolderClass folderClass,
      final Continuation<? super List<Folder>> $completion) {
    // The != -1 test excludes root folders. Rows whose parent is NULL are excluded as well,
    // because NULL != -1 evaluates to NULL, not true. For example, with parents 5, -1 and NULL,
    // only the folder with parent 5 is returned.
    final String _sql = "SELECT * FROM folder WHERE folder_notebook_id = ? AND folder_parent_folder_id != -1 AND folder_class = ? ORDER BY folder_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notebookId);
    _argIndex = 2;
    // A class that converts to null binds NULL, which folder_class = NULL never matches, so the
    // result is then an empty list.
    final Integer _tmp = __folderClassConverter.convert(folderClass);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Folder>>() {
      @Override
      public List<Folder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_folder_id");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_parent_folder_id");
          final int _cursorIndexOfHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_hierarchy_sync_status");
          final int _cursorIndexOfItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_items_sync_status");
          final int _cursorIndexOfNotebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_notebook_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status_before_lock");
          final int _cursorIndexOfIsUserCallUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_is_user_call_update");
          final int _cursorIndexOfSharedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_shared");
          final int _cursorIndexOfIsShareAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_share_accepted");
          final int _cursorIndexOfShareOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "_share_owner");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_class");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_change_key");
          final int _cursorIndexOfCloudSyncHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_hierarchy_sync_status");
          final int _cursorIndexOfCloudSyncItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_items_sync_status");
          // Same sized-list approach as findByParentId; with no matches, the caller receives an
          // empty list.
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Folder _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
            }
            final String _tmpHierarchySyncStatus;
            _tmpHierarchySyncStatus = _cursor.getString(_cursorIndexOfHierarchySyncStatus);
            final String _tmpItemsSyncStatus;
            _tmpItemsSyncStatus = _cursor.getString(_cursorIndexOfItemsSyncStatus);
            final long _tmpNotebookId;
            _tmpNotebookId = _cursor.getLong(_cursorIndexOfNotebookId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpCreatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.parse(_tmp_1);
            final Date _tmpUpdatedAt;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_2);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_3 != 0;
            final SyncStatus _tmpSyncStatus;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_4);
            final SyncStatus _tmpSyncStatusBeforeLock;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_5);
            final boolean _tmpIsUserCallUpdate;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsUserCallUpdate);
            _tmpIsUserCallUpdate = _tmp_6 != 0;
            final SharedStatus _tmpSharedStatus;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSharedStatus)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfSharedStatus);
            }
            _tmpSharedStatus = __sharedStatusConverter.parse(_tmp_7);
            final boolean _tmpIsShareAccepted;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsShareAccepted);
            _tmpIsShareAccepted = _tmp_8 != 0;
            final String _tmpShareOwner;
            _tmpShareOwner = _cursor.getString(_cursorIndexOfShareOwner);
            final FolderClass _tmpFolderClass;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            _tmpFolderClass = __folderClassConverter.parse(_tmp_9);
            final Long _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getLong(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCloudSyncHierarchySyncStatus;
            _tmpCloudSyncHierarchySyncStatus = _cursor.getString(_cursorIndexOfCloudSyncHierarchySyncStatus);
            final String _tmpCloudSyncItemsSyncStatus;
            _tmpCloudSyncItemsSyncStatus = _cursor.getString(_cursorIndexOfCloudSyncItemsSyncStatus);
            // Each row becomes a new Folder built from the values read above, in the constructor's
            // column order.
            _item = new Folder(_tmpId,_tmpParentFolderId,_tmpHierarchySyncStatus,_tmpItemsSyncStatus,_tmpNotebookId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsUserCallUpdate,_tmpSharedStatus,_tmpIsShareAccepted,_tmpShareOwner,_tmpFolderClass,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCloudSyncHierarchySyncStatus,_tmpCloudSyncItemsSyncStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Narrows findByClass further to folders whose shared-status column matches, keeping the same
  // notebook, non-root and name-order rules.
  @Override
  public Object findByClassAndSharedStatus(final long notebookId, final FolderClass folderClass,
      final SharedStatus sharedStatus, final Continuation<? super List<Folder>> $completion) {
    // Three placeholders in order: notebook, class, shared status. A row is returned only if all
    // three match and its parent is neither -1 nor NULL.
    final String _sql = "SELECT * FROM folder WHERE folder_notebook_id = ? AND folder_parent_folder_id != -1 AND folder_class = ? AND folder_shared = ? ORDER BY folder_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notebookId);
    _argIndex = 2;
    final Integer _tmp = __folderClassConverter.convert(folderClass);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    // A shared status that converts to null binds NULL, and folder_shared = NULL never matches, so
    // folders with no stored shared status cannot be found through this method.
    final Integer _tmp_1 = __sharedStatusConverter.convert(sharedStatus);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Folder>>() {
      @Override
      public List<Folder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_folder_id");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_parent_folder_id");
          final int _cursorIndexOfHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_hierarchy_sync_status");
          final int _cursorIndexOfItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_items_sync_status");
          final int _cursorIndexOfNotebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_notebook_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_sync_status_before_lock");
          final int _cursorIndexOfIsUserCallUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_is_user_call_update");
          final int _cursorIndexOfSharedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_shared");
          final int _cursorIndexOfIsShareAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_share_accepted");
          final int _cursorIndexOfShareOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "_share_owner");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_class");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_change_key");
          final int _cursorIndexOfCloudSyncHierarchySyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_hierarchy_sync_status");
          final int _cursorIndexOfCloudSyncItemsSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_cloudsync_items_sync_status");
          // The list holds at most one Folder per matching row, in name order.
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Folder _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
            }
            final String _tmpHierarchySyncStatus;
            _tmpHierarchySyncStatus = _cursor.getString(_cursorIndexOfHierarchySyncStatus);
            final String _tmpItemsSyncStatus;
            _tmpItemsSyncStatus = _cursor.getString(_cursorIndexOfItemsSyncStatus);
            final long _tmpNotebookId;
            _tmpNotebookId = _cursor.getLong(_cursorIndexOfNotebookId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpCreatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.parse(_tmp_1);
            final Date _tmpUpdatedAt;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_2);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_3 != 0;
            final SyncStatus _tmpSyncStatus;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_4);
            final SyncStatus _tmpSyncStatusBeforeLock;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_5);
            final boolean _tmpIsUserCallUpdate;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsUserCallUpdate);
            _tmpIsUserCallUpdate = _tmp_6 != 0;
            final SharedStatus _tmpSharedStatus;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSharedStatus)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfSharedStatus);
            }
            _tmpSharedStatus = __sharedStatusConverter.parse(_tmp_7);
            final boolean _tmpIsShareAccepted;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsShareAccepted);
            _tmpIsShareAccepted = _tmp_8 != 0;
            final String _tmpShareOwner;
            _tmpShareOwner = _cursor.getString(_cursorIndexOfShareOwner);
            final FolderClass _tmpFolderClass;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            _tmpFolderClass = __folderClassConverter.parse(_tmp_9);
            final Long _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getLong(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCloudSyncHierarchySyncStatus;
            _tmpCloudSyncHierarchySyncStatus = _cursor.getString(_cursorIndexOfCloudSyncHierarchySyncStatus);
            final String _tmpCloudSyncItemsSyncStatus;
            _tmpCloudSyncItemsSyncStatus = _cursor.getString(_cursorIndexOfCloudSyncItemsSyncStatus);
            _item = new Folder(_tmpId,_tmpParentFolderId,_tmpHierarchySyncStatus,_tmpItemsSyncStatus,_tmpNotebookId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsUserCallUpdate,_tmpSharedStatus,_tmpIsShareAccepted,_tmpShareOwner,_tmpFolderClass,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCloudSyncHierarchySyncStatus,_tmpCloudSyncItemsSyncStatus);
            _result.add(_item);
          }
          // The finished list is returned only after every row is mapped; if any mapping throws,
          // the finally block still closes the cursor and releases the query.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
