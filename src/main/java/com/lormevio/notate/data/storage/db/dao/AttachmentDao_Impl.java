/*
 * Stores and reads the attachment table through suspending calls. Each public method wraps its SQL
 * in a Callable and hands it to CoroutinesRoom.execute with the Continuation, which runs it and
 * resumes the caller's coroutine with the value. Writes run inside a transaction and reuse
 * statements built once in the constructor. Reads take a pooled RoomSQLiteQuery, bind its
 * arguments and map each row through __entityFromCursor. In every method the statement, query and
 * cursor are released or closed in a finally block, so a failing call does not leak them.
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

import com.lormevio.notate.data.storage.db.model.Attachment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of AttachmentDao for the attachment table, written in the form Room 2.4
 * generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDao_Impl implements AttachmentDao {
  // The database that every statement and query runs against.
  private final RoomDatabase __db;

  // Builds and binds the insert statement used by save.
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  // Compiled once and shared; acquire hands it out when it is free and release returns it, so
  // every use must pair the two.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Same acquire and release rule as the delete-by-id statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNoteId;

  public AttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row with the same attachment_id is replaced. nullif(?, 0)
        // turns an id of 0 into NULL, so the database picks the id: saving an Attachment with id 0
        // adds a row, while saving one with id 7 targets row 7.
        return "INSERT OR REPLACE INTO `attachment`(`attachment_id`,`attachment_internal_id`,`attachment_external_id`,`attachment_name`,`attachment_description`,`attachment_location`,`attachment_type`,`attachment_note_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Placeholders are 1-based and follow the column order of createQuery; each nullable field
        // goes through bindNull instead of binding a null value.
        stmt.bindLong(1, value.getId());
        if (value.getInternalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInternalId());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternalId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocation());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        // The note id is a boxed Long, so an attachment with no note is stored with a NULL note
        // id.
        if (value.getNoteId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNoteId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attachment WHERE attachment_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByNoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attachment WHERE attachment_note_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final Attachment attachment, final Continuation<? super Long> p1) {
    // true makes Room run this write on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id of the row that was inserted or that replaced the old one.
          final Long _result = __insertionAdapterOfAttachment.insertAndReturnId(attachment);
          // Marked successful only after the insert returns; an exception skips this line, so
          // endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteById(final long attachmentId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The argument is bound before the transaction opens, and the statement goes back to the
        // pool in finally even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, attachmentId);
        __db.beginTransaction();
        try {
          // The count of affected rows is dropped, so deleting an id that isn't there is not an
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object deleteByNoteId(final long noteId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Removes every attachment of the note; a note with no attachments just deletes nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNoteId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, noteId);
        __db.beginTransaction();
        try {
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
  public Object findByNoteId(final long noteId, final Continuation<? super List<Attachment>> p1) {
    final String _sql = "SELECT * FROM attachment WHERE attachment_note_id = ?";
    // Taken from Room's pool with room for one argument and released in the Callable's finally
    // block, so this query object must not be used after the call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noteId);
    // false: a read needs no transaction executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        // false: the cursor is read in place rather than copied.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Capacity is sized to the row count; no rows gives an empty list, never null.
          final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityFromCursor(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object findByNoteIdAndInternalId(final long noteId, final String internalId,
      final Continuation<? super Attachment> p1) {
    final String _sql = "SELECT * FROM attachment WHERE attachment_note_id = ? AND attachment_internal_id = ?";
    // Two arguments, bound in order: the note id, then the internal id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noteId);
    _argIndex = 2;
    // A null internalId binds NULL, and because = NULL matches no row in SQL, such a lookup
    // returns null.
    if (internalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, internalId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<Attachment>() {
      @Override
      public Attachment call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Attachment _result;
          // Only the first row is mapped; further matches are ignored, and no match yields null.
          if (_cursor.moveToFirst()) {
            _result = __entityFromCursor(_cursor);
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

  @Override
  public Object findById(final long attachmentId, final Continuation<? super Attachment> p1) {
    // Looks up a single attachment by its id; no match yields null.
    final String _sql = "SELECT * FROM attachment WHERE attachment_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, attachmentId);
    return CoroutinesRoom.execute(__db, false, new Callable<Attachment>() {
      @Override
      public Attachment call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Attachment _result;
          if (_cursor.moveToFirst()) {
            _result = __entityFromCursor(_cursor);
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

  // Column indexes are looked up by name on each call, so the column order of SELECT * does not
  // matter, and a missing column throws.
  private Attachment __entityFromCursor(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
    final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_internal_id");
    final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_external_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_description");
    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_location");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
    final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_note_id");
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    // String columns come back as null when they hold NULL, so only the Long note id needs an
    // explicit check.
    final String _tmpInternalId;
    _tmpInternalId = _cursor.getString(_cursorIndexOfInternalId);
    final String _tmpExternalId;
    _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
    final String _tmpName;
    _tmpName = _cursor.getString(_cursorIndexOfName);
    final String _tmpDescription;
    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    final String _tmpLocation;
    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
    final String _tmpType;
    _tmpType = _cursor.getString(_cursorIndexOfType);
    final Long _tmpNoteId;
    // Checked with isNull so that an attachment with no note keeps a null note id instead of
    // getting a number.
    if (_cursor.isNull(_cursorIndexOfNoteId)) {
      _tmpNoteId = null;
    } else {
      _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
    }
    // Arguments follow the table's column order, the same order the insert binds.
    return new Attachment(_tmpId,_tmpInternalId,_tmpExternalId,_tmpName,_tmpDescription,_tmpLocation,_tmpType,_tmpNoteId);
  }
}
