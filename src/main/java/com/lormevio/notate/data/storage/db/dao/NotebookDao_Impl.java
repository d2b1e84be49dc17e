/*
 * Stores and reads Notebook rows in the notebook table of a Room database, with each public method
 * exposed as a suspend call through CoroutinesRoom.execute. Writes go through one INSERT OR
 * REPLACE adapter or one of three reusable UPDATE/DELETE statements, and each runs inside an
 * explicit transaction. Reads run a SELECT and rebuild Notebook objects column by column. Both
 * paths share the same three converter instances, so a date, sync status or type written by bind
 * comes back through the matching parse call when read. The column names in the SQL strings must
 * stay in step with the bind indexes and the cursor lookups below.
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
import com.lormevio.notate.data.storage.db.converter.ExchangeSyncStatusConverter;
import com.lormevio.notate.data.storage.db.converter.NotebookTypeConverter;
import com.lormevio.notate.data.storage.db.model.Notebook;
import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.NotebookType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotebookDao_Impl implements NotebookDao {
  // Database that every statement, query and transaction in this class runs against; it is
  // supplied by the caller and held for the DAO's lifetime.
  private final RoomDatabase __db;

  // Builds and binds the single insert statement used by both insert and save, so both write paths
  // store the same twelve columns in the same order.
  private final EntityInsertionAdapter<Notebook> __insertionAdapterOfNotebook;

  // Turns Date values into the String stored in the date columns and parses them back; one
  // instance serves both the bind path and the read path.
  private final DateConverter __dateConverter = new DateConverter();

  // Maps ExchangeSyncStatus to and from the Integer stored in both sync status columns, the notes
  // one and the tasks one.
  private final ExchangeSyncStatusConverter __exchangeSyncStatusConverter = new ExchangeSyncStatusConverter();

  private final NotebookTypeConverter __notebookTypeConverter = new NotebookTypeConverter();

  // Reusable compiled UPDATE for the notes sync status column; callers must pair every acquire
  // with a release so the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotesSyncStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTasksSyncStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public NotebookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotebook = new EntityInsertionAdapter<Notebook>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0. For an integer primary key that lets
        // SQLite pick a fresh id, so a Notebook built with id 0 is always inserted as a new row.
        // Any other id targets that row, and OR REPLACE removes an existing row with the same key
        // before writing the new one. The twelve placeholders must line up with bind indexes 1 to
        // 12 below.
        return "INSERT OR REPLACE INTO `notebook`(`notebook_notebook_id`,`notebook_external_password`,`notebook_external_url`,`notebook_external_user`,`notebook_created_date`,`notebook_lastmod_date`,`notebook_name`,`notebook_sync_status`,`notebook_type`,`notebook_external_email`,`notebook_tasks_sync_status`,`server_version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notebook value) {
        // The id is a primitive long, so it is bound without a null check; 0 here is what nullif
        // turns into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable String column gets an explicit bindNull, because bindString does not take
        // null.
        if (value.getExternalPassword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExternalPassword());
        }
        if (value.getExternalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternalUrl());
        }
        if (value.getExternalUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExternalUsername());
        }
        final String _tmp;
        // Dates are stored as converter-produced strings; a null Date or a null converter result
        // leaves the column NULL.
        _tmp = __dateConverter.convert(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __dateConverter.convert(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        final Integer _tmp_2;
        // getNotesSyncStatus is stored in notebook_sync_status (index 8), while getTasksSyncStatus
        // goes to notebook_tasks_sync_status (index 11); swapping them would silently mix up the
        // two statuses.
        _tmp_2 = __exchangeSyncStatusConverter.convert(value.getNotesSyncStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final Integer _tmp_3;
        // The notebook type is stored as the converter's Integer and becomes NULL when the
        // converter returns null.
        _tmp_3 = __notebookTypeConverter.convert(value.getType());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        if (value.getExternalEmail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExternalEmail());
        }
        final Integer _tmp_4;
        _tmp_4 = __exchangeSyncStatusConverter.convert(value.getTasksSyncStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        if (value.getServerVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServerVersion());
        }
      }
    };
    // Each shared statement compiles its SQL once and reuses it across calls, which is why the
    // update and delete methods acquire and release it rather than building new SQL.
    this.__preparedStmtOfUpdateNotesSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notebook SET notebook_sync_status = ? WHERE notebook_notebook_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTasksSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notebook SET notebook_tasks_sync_status = ? WHERE notebook_notebook_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notebook WHERE notebook_notebook_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Notebook notebook, final Continuation<? super Long> continuation) {
    // The true flag marks this as a write, so the callable runs the way Room runs transactional
    // work; the result is delivered through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the row id SQLite assigned or reused. For example, inserting
          // a notebook with id 0 into a table whose largest id is 4 would normally give 5.
          long _result = __insertionAdapterOfNotebook.insertAndReturnId(notebook);
          // Marking success before endTransaction makes the insert commit; if insertAndReturnId
          // throws, this line is skipped and endTransaction rolls the work back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object save(final Notebook notebook, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same INSERT OR REPLACE as insert, but the new row id is discarded, so callers that
          // need the id must use insert.
          __insertionAdapterOfNotebook.insert(notebook);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateNotesSyncStatus(final long notebookId, final ExchangeSyncStatus syncStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts; the shared statement is returned in
        // the finally block even when the update throws, so later calls can acquire it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotesSyncStatus.acquire();
        int _argIndex = 1;
        final Integer _tmp;
        // A null result from the converter binds NULL and clears the notes sync status column.
        _tmp = __exchangeSyncStatusConverter.convert(syncStatus);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, notebookId);
        __db.beginTransaction();
        try {
          // The affected row count is ignored, so an unknown notebookId changes nothing and raises
          // no error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release runs after endTransaction, so the statement stays held until the transaction
          // has committed or rolled back.
          __preparedStmtOfUpdateNotesSyncStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTasksSyncStatus(final long notebookId, final ExchangeSyncStatus syncStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Mirrors updateNotesSyncStatus but writes notebook_tasks_sync_status, leaving the notes
        // status column unchanged.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTasksSyncStatus.acquire();
        int _argIndex = 1;
        final Integer _tmp;
        _tmp = __exchangeSyncStatusConverter.convert(syncStatus);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, notebookId);
        __db.beginTransaction();
        try {
          // As with the notes variant, zero matched rows is not treated as a failure.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTasksSyncStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteById(final long notebookId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A single argument, the id, is bound at index 1; deleting an id with no row completes
        // without error.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, notebookId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object findAll(final Continuation<? super List<Notebook>> continuation) {
    // No WHERE clause, so every row is returned; an empty table yields an empty list rather than
    // null.
    final String _sql = "SELECT * FROM notebook";
    // The query is acquired with zero bind arguments and released in the finally block inside the
    // callable once the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks this as a read, so no transaction is opened around the query.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Notebook>>() {
      @Override
      public List<Notebook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // fails here if the table lacks any of these columns, which keeps a schema mismatch from
          // showing up as wrong values later.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_notebook_id");
          final int _cursorIndexOfExternalPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_password");
          final int _cursorIndexOfExternalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_url");
          final int _cursorIndexOfExternalUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_user");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_created_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_lastmod_date");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_sync_status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_type");
          final int _cursorIndexOfExternalEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_email");
          final int _cursorIndexOfTasksSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_tasks_sync_status");
          final int _cursorIndexOfServerVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_version");
          // Pre-sized to the cursor's row count so adding items does not need to grow the list.
          final List<Notebook> _result = new ArrayList<Notebook>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notebook _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpExternalPassword;
            _tmpExternalPassword = _cursor.getString(_cursorIndexOfExternalPassword);
            final String _tmpExternalUrl;
            _tmpExternalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
            final String _tmpExternalUsername;
            _tmpExternalUsername = _cursor.getString(_cursorIndexOfExternalUsername);
            final Date _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedDate);
            // A NULL date column gives a null string, and the converter decides what Date, if any,
            // that becomes.
            _tmpCreatedAt = __dateConverter.parse(_tmp);
            final Date _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedDate);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_1);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ExchangeSyncStatus _tmpNotesSyncStatus;
            final Integer _tmp_2;
            // Integer columns are checked with isNull first because getInt returns 0 for NULL.
            // Without the check, a missing status would reach the converter as 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpNotesSyncStatus = __exchangeSyncStatusConverter.parse(_tmp_2);
            final NotebookType _tmpType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __notebookTypeConverter.parse(_tmp_3);
            final String _tmpExternalEmail;
            _tmpExternalEmail = _cursor.getString(_cursorIndexOfExternalEmail);
            final ExchangeSyncStatus _tmpTasksSyncStatus;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTasksSyncStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfTasksSyncStatus);
            }
            _tmpTasksSyncStatus = __exchangeSyncStatusConverter.parse(_tmp_4);
            final String _tmpServerVersion;
            _tmpServerVersion = _cursor.getString(_cursorIndexOfServerVersion);
            // Argument order must match the Notebook constructor; it happens to follow the INSERT
            // column order, with notes sync status eighth and tasks sync status eleventh.
            _item = new Notebook(_tmpId,_tmpExternalPassword,_tmpExternalUrl,_tmpExternalUsername,_tmpCreatedAt,_tmpUpdatedAt,_tmpName,_tmpNotesSyncStatus,_tmpType,_tmpExternalEmail,_tmpTasksSyncStatus,_tmpServerVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released in finally, so both happen even if a
          // converter or the constructor throws mid-loop.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object findById(final long notebookId, final Continuation<? super Notebook> continuation) {
    // The id is bound as the single argument before the callable is scheduled, so the query is
    // complete by the time it runs.
    final String _sql = "SELECT * FROM notebook WHERE notebook_notebook_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notebookId);
    return CoroutinesRoom.execute(__db, false, new Callable<Notebook>() {
      @Override
      public Notebook call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_notebook_id");
          final int _cursorIndexOfExternalPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_password");
          final int _cursorIndexOfExternalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_url");
          final int _cursorIndexOfExternalUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_user");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_created_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_lastmod_date");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_sync_status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_type");
          final int _cursorIndexOfExternalEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_external_email");
          final int _cursorIndexOfTasksSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook_tasks_sync_status");
          final int _cursorIndexOfServerVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_version");
          final Notebook _result;
          // Only the first row is read; when no row matches the id the method returns null rather
          // than throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpExternalPassword;
            _tmpExternalPassword = _cursor.getString(_cursorIndexOfExternalPassword);
            final String _tmpExternalUrl;
            _tmpExternalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
            final String _tmpExternalUsername;
            _tmpExternalUsername = _cursor.getString(_cursorIndexOfExternalUsername);
            final Date _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedDate);
            _tmpCreatedAt = __dateConverter.parse(_tmp);
            final Date _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedDate);
            _tmpUpdatedAt = __dateConverter.parse(_tmp_1);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ExchangeSyncStatus _tmpNotesSyncStatus;
            final Integer _tmp_2;
            // As in findAll, isNull keeps a NULL status distinct from a stored 0 before
            // conversion.
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            _tmpNotesSyncStatus = __exchangeSyncStatusConverter.parse(_tmp_2);
            final NotebookType _tmpType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __notebookTypeConverter.parse(_tmp_3);
            final String _tmpExternalEmail;
            _tmpExternalEmail = _cursor.getString(_cursorIndexOfExternalEmail);
            final ExchangeSyncStatus _tmpTasksSyncStatus;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTasksSyncStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfTasksSyncStatus);
            }
            _tmpTasksSyncStatus = __exchangeSyncStatusConverter.parse(_tmp_4);
            final String _tmpServerVersion;
            _tmpServerVersion = _cursor.getString(_cursorIndexOfServerVersion);
            // Built with the same column-to-argument mapping as findAll, so a change to Notebook's
            // fields must be made in both readers and in bind.
            _result = new Notebook(_tmpId,_tmpExternalPassword,_tmpExternalUrl,_tmpExternalUsername,_tmpCreatedAt,_tmpUpdatedAt,_tmpName,_tmpNotesSyncStatus,_tmpType,_tmpExternalEmail,_tmpTasksSyncStatus,_tmpServerVersion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query here covers both the found and the
          // not-found paths.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
