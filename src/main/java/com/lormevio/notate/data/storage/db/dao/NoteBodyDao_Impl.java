/*
 * Stores, deletes and reads the body of a note in the notebody table, finding rows for lookup and
 * deletion by the owning note's id. Every method hands its work to CoroutinesRoom.execute as a
 * Callable and returns what that call returns: either the result or the suspension marker that a
 * Kotlin suspend function yields when seen from Java. Writes run with the transaction flag set and
 * wrap their statement in begin, setTransactionSuccessful and end, so a throw inside rolls the
 * change back; the lookup runs without that flag. The insert adapter and the delete statement are
 * built once in the constructor and reused on every call.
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

import com.lormevio.notate.data.storage.db.model.NoteBody;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of NoteBodyDao for the notebody table, written in the form Room 2.4
 * generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteBodyDao_Impl implements NoteBodyDao {
  private final RoomDatabase __db;

  // Binds a NoteBody to the insert statement; save reaches the database only through its
  // insertAndReturnId.
  private final EntityInsertionAdapter<NoteBody> __insertionAdapterOfNoteBody;

  // Compiled once and shared between calls; each use must acquire it and release it afterwards, or
  // later calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNoteId;

  public NoteBodyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoteBody = new EntityInsertionAdapter<NoteBody>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a body that was never saved gets its id from
        // the database while a nonzero id is written as given; OR REPLACE makes a row that clashes
        // on a unique constraint give way to the new one instead of failing the insert.
        return "INSERT OR REPLACE INTO `notebody`(`notebody_id`,`notebody_data`,`notebody_plain_text`,`notebody_type`,`notebody_note_id`,`notebody_descriptions`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteBody value) {
        // Parameters 1 to 6 follow the column order of the INSERT; id and type are bound without a
        // null check, and each nullable field is bound as NULL when absent because the bind calls
        // take no null value.
        stmt.bindLong(1, value.getId());
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getData());
        }
        if (value.getPlainText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlainText());
        }
        stmt.bindLong(4, value.getType());
        if (value.getNoteId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNoteId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfDeleteByNoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notebody WHERE notebody_note_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final NoteBody noteBody, final Continuation<? super Long> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The new row id becomes the result of the suspend call.
          final Long _result = __insertionAdapterOfNoteBody.insertAndReturnId(noteBody);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteByNoteId(final long noteId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens, and the release in the finally
        // block hands it back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNoteId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, noteId);
        __db.beginTransaction();
        try {
          // Removes every body row of the note, or none if it has none; the count of deleted rows
          // is not used.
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
  public Object findByNoteId(final long noteId, final Continuation<? super NoteBody> p1) {
    final String _sql = "SELECT * FROM notebody WHERE notebody_note_id = ?";
    // The query and its one parameter are taken from Room's pool here and returned to it in the
    // finally block of the Callable, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noteId);
    return CoroutinesRoom.execute(__db, false, new Callable<NoteBody>() {
      @Override
      public NoteBody call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "notebody_id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "notebody_data");
          final int _cursorIndexOfPlainText = CursorUtil.getColumnIndexOrThrow(_cursor, "notebody_plain_text");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "notebody_type");
          final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "notebody_note_id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "notebody_descriptions");
          final NoteBody _result;
          // Only the first matching row is read; with no match the result is null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final byte[] _tmpData;
            // getBlob and getString return null for NULL columns, so data, plain text and
            // description need no null check.
            _tmpData = _cursor.getBlob(_cursorIndexOfData);
            final String _tmpPlainText;
            _tmpPlainText = _cursor.getString(_cursorIndexOfPlainText);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final Long _tmpNoteId;
            // Checked with isNull because getLong would read a NULL note id as 0, which could not
            // be told apart from a real id of 0.
            if (_cursor.isNull(_cursorIndexOfNoteId)) {
              _tmpNoteId = null;
            } else {
              _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result = new NoteBody(_tmpId,_tmpData,_tmpPlainText,_tmpType,_tmpNoteId,_tmpDescription);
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
