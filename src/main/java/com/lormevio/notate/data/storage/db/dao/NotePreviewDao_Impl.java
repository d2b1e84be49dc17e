/*
 * Keeps previews in the notepreview table, each with a path, a creation date and the owning note's
 * id. save inserts or replaces a whole row, saveCreatedDateAndPath rewrites the date and path of
 * one row picked by preview id, resetCreatedDates clears the date of every row, deleteByNoteId
 * removes a note's rows and findByNoteId reads the first one back. Dates cross the database
 * boundary only as strings through the shared DateConverter, using convert on the way in and parse
 * on the way out. Each method runs through CoroutinesRoom.execute, and writes run inside a
 * transaction that a throw rolls back.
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
import com.lormevio.notate.data.storage.db.model.NotePreview;

import java.util.Date;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of NotePreviewDao for the notepreview table, written in the form Room 2.4
 * generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotePreviewDao_Impl implements NotePreviewDao {
  private final RoomDatabase __db;

  // Writes a whole NotePreview; only save uses it.
  private final EntityInsertionAdapter<NotePreview> __insertionAdapterOfNotePreview;

  // One converter instance serves both binding and reading, so stored strings and parsed dates
  // always pass through the same pair of methods.
  private final DateConverter __dateConverter = new DateConverter();

  // These three statements take their parameters on each call and must be released after each
  // acquire so that the next call can reuse them.
  private final SharedSQLiteStatement __preparedStmtOfSaveCreatedDateAndPath;

  private final SharedSQLiteStatement __preparedStmtOfResetCreatedDates;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByNoteId;

  public NotePreviewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotePreview = new EntityInsertionAdapter<NotePreview>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL so the database picks the id, and OR REPLACE lets a conflicting
        // row be replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `notepreview`(`notepreview_id`,`notepreview_path`,`notepreview_created_date`,`notepreview_note_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotePreview value) {
        stmt.bindLong(1, value.getId());
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        final String _tmp;
        // The date is bound as the converter's string; a null result stores NULL in
        // notepreview_created_date.
        _tmp = __dateConverter.convert(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getNoteId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNoteId());
        }
      }
    };
    this.__preparedStmtOfSaveCreatedDateAndPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The row is chosen by the preview's own id, not by the note id the other statements use,
        // so callers need the id that save returned or that findByNoteId read.
        final String _query = "UPDATE notepreview SET notepreview_created_date = ?, notepreview_path = ? WHERE notepreview_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetCreatedDates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every preview's date is cleared while all paths stay.
        final String _query = "UPDATE notepreview SET notepreview_created_date = NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByNoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notepreview WHERE notepreview_note_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final NotePreview preview, final Continuation<? super Long> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the id of the inserted row to the caller.
          final Long _result = __insertionAdapterOfNotePreview.insertAndReturnId(preview);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object saveCreatedDateAndPath(final long previewId, final Date createdAt,
      final String previewPath, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSaveCreatedDateAndPath.acquire();
        int _argIndex = 1;
        final String _tmp;
        // Parameter 1 is the date, 2 the path and 3 the preview id; for previewId 7 only the row
        // whose notepreview_id is 7 changes, and a null date or path is stored as NULL.
        _tmp = __dateConverter.convert(createdAt);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (previewPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, previewPath);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, previewId);
        __db.beginTransaction();
        try {
          // With an unknown id no row is affected; the count is not checked, so that case passes
          // silently.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSaveCreatedDateAndPath.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object resetCreatedDates(final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetCreatedDates.acquire();
        __db.beginTransaction();
        try {
          // The update runs as one statement inside the transaction, so either all dates are
          // cleared or, on a throw, none are.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetCreatedDates.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object deleteByNoteId(final long noteId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNoteId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, noteId);
        __db.beginTransaction();
        try {
          // Deletes all previews of the note, if there are any; the count is ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByNoteId.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object findByNoteId(final long noteId, final Continuation<? super NotePreview> p1) {
    final String _sql = "SELECT * FROM notepreview WHERE notepreview_note_id = ?";
    // The query is taken from Room's pool and bound before execute, then released in the finally
    // block of the Callable after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noteId);
    return CoroutinesRoom.execute(__db, false, new Callable<NotePreview>() {
      @Override
      public NotePreview call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "notepreview_id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "notepreview_path");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notepreview_created_date");
          final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "notepreview_note_id");
          final NotePreview _result;
          // Only the first matching row is used; with none the result is null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final Date _tmpCreatedAt;
            final String _tmp;
            // The date column comes back as a string, null for NULL, and the converter's parse
            // turns it back into a Date.
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverter.parse(_tmp);
            final Long _tmpNoteId;
            // isNull is needed because getLong reads NULL as 0.
            if (_cursor.isNull(_cursorIndexOfNoteId)) {
              _tmpNoteId = null;
            } else {
              _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
            }
            _result = new NotePreview(_tmpId,_tmpPath,_tmpCreatedAt,_tmpNoteId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
