/*
 * Maps Note objects to rows of the note table and back, using Room's helpers on top of SQLite.
 * Writes go through an insert adapter that binds each of the 24 Note properties to a fixed
 * parameter position, and through a reusable delete statement. Reads bind their arguments into a
 * pooled query, run it on a Room executor and rebuild each Note column by column from the cursor.
 * Dates and sync states cross the boundary through two converter instances that all reads and
 * writes share. Suspending methods take a Continuation and hand their work to CoroutinesRoom,
 * while findJustCreated and findAll return an open Cursor on the calling thread.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormevio.notate.data.storage.db.converter.DateConverter;
import com.lormevio.notate.data.storage.db.converter.SyncStatusConverter;
import com.lormevio.notate.data.storage.db.model.Note;
import com.lormevio.notate.model.SyncStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements NoteDao against one RoomDatabase; the insert adapter and the delete statement are
 * built once in the constructor and reused by every call on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDao_Impl implements NoteDao {
  // Database that every operation runs against; it also supplies the transactions used by save and
  // deleteById and the executors that CoroutinesRoom schedules work on.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE text and binds one Note into it each time save runs.
  private final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

  // Cached delete statement: acquire hands out the cached statement when it is free, and release
  // gives it back, so each acquire needs a matching release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Turns Date values into the text stored in the created and last-modified columns, and parses
  // that text back into Date on every read path.
  private final DateConverter __dateConverter = new DateConverter();

  // Turns SyncStatus values into the integers stored in both sync-status columns, and back; the
  // same instance is used by save, the three mapping reads and findJustCreated.
  private final SyncStatusConverter __syncStatusConverter = new SyncStatusConverter();

  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Room uses createQuery for the statement text and calls bind once for each Note it inserts.
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholders must keep the same order as the indexes used in
        // bind below: parameter 1 is the id, 24 is the body hash. nullif(?, 0) turns an id of 0
        // into NULL before it reaches the key column, so a Note with id 0 never writes the literal
        // key 0, while a nonzero id that already exists makes OR REPLACE delete that row and
        // insert this one in its place.
        return "INSERT OR REPLACE INTO `note`(`note_note_id`,`note_is_favorite`,`note_location_lat`,`note_location_lon`,`note_location_name`,`note_note_body_id`,`note_folder_id`,`note_note_preview_id`,`note_name`,`note_created_date`,`note_lastmod_date`,`note_external_id`,`note_external_change_key`,`note_just_created`,`note_sync_status`,`note_sync_status_before_lock`,`note_is_own`,`note_in_trash`,`note_prev_ext_folder_id`,`note_cloudsync_id`,`note_cloudsync_change_key`,`note_custom_json`,`note_internal_id`,`note_body_hash`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds every property by position; a nullable property that is null goes in as SQL NULL, so
      // reads can tell an unset value from 0, false or an empty string.
      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // The id is a primitive long and always bound; the value 0 is then turned into NULL by the
        // nullif in the statement text.
        stmt.bindLong(1, value.getId());
        final Integer _tmp;
        // Favorite has three states: null binds NULL, true binds 1 and false binds 0, and the read
        // paths map NULL back to null and any nonzero value to true.
        _tmp = value.isFavorite() == null ? null : (value.isFavorite() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Latitude and longitude are bound independently, so a row may hold one coordinate and not
        // the other; each is read back on its own.
        if (value.getLocationLat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLocationLat());
        }
        if (value.getLocationLon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLocationLon());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocationName());
        }
        if (value.getBodyId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBodyId());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getFolderId());
        }
        if (value.getPreviewId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPreviewId());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        final String _tmp_1;
        // The stored text is whatever DateConverter produces; if it yields null for a date, the
        // created column is left NULL, and the last-modified date is handled the same way at
        // position 11.
        _tmp_1 = __dateConverter.convert(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __dateConverter.convert(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getEwsId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEwsId());
        }
        if (value.getChangeKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChangeKey());
        }
        final int _tmp_3;
        // Unlike favorite, justCreated, isOwn and inTrash are primitive booleans, so they always
        // bind 1 or 0 and never NULL.
        _tmp_3 = value.getJustCreated() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final Integer _tmp_4;
        // A null status, or one the converter maps to null, binds NULL; the status before lock is
        // converted with the same converter and bound at position 16.
        _tmp_4 = __syncStatusConverter.convert(value.getSyncStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_4);
        }
        final Integer _tmp_5;
        _tmp_5 = __syncStatusConverter.convert(value.getSyncStatusBeforeLock());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = value.isOwn() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getInTrash() ? 1 : 0;
        stmt.bindLong(18, _tmp_7);
        // The external identifiers and change keys at positions 12, 13, 19 and 21 are plain text
        // with no conversion.
        if (value.getPreviousEwsFolderId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPreviousEwsFolderId());
        }
        if (value.getCloudSyncId() == null) {
          stmt.bindNull(20);
        } else {
          // The cloud sync id is bound as a long here but read back with getInt into an Integer on
          // every read path.
          stmt.bindLong(20, value.getCloudSyncId());
        }
        if (value.getCloudSyncChangeKey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCloudSyncChangeKey());
        }
        if (value.getCustomJson() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCustomJson());
        }
        if (value.getInternalId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getInternalId());
        }
        if (value.getServerBodyHash() == null) {
          stmt.bindNull(24);
        } else {
          // getServerBodyHash is stored in the note_body_hash column, the last of the 24
          // positions.
          stmt.bindString(24, value.getServerBodyHash());
        }
      }
    };
    // Statement text for deleteById; its single parameter is bound per call after acquire.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note WHERE note_note_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final Note note, final Continuation<? super Long> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The insert is wrapped in an explicit transaction; setTransactionSuccessful must come
        // after the insert and before endTransaction, otherwise endTransaction rolls the insert
        // back.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the SQLite row id of the inserted row; for a Note saved with
          // id 0 this is the only way the caller learns the key its row received.
          final Long _result = __insertionAdapterOfNote.insertAndReturnId(note);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on success and on failure alike; if insertAndReturnId throws, the success flag
          // was never set, so this ends the transaction with a rollback and the exception reaches
          // the caller.
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteById(final long noteId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and its one parameter bound before the transaction begins;
        // only executeUpdateDelete touches the table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, noteId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits or rolls back first, then release hands the statement back so
          // the next deleteById can reuse it; both run even when the delete throws.
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object findById(final long noteId, final Continuation<? super Note> p1) {
    final String _sql = "SELECT * FROM note WHERE note_note_id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; it is bound here
    // on the caller's thread and must be handed back with release once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noteId);
    return CoroutinesRoom.execute(__db, false, new Callable<Note>() {
      @Override
      public Note call() throws Exception {
        // Executes the bound query on Room's executor and returns a cursor over all matching rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are located by name, not position, so the column order of SELECT * does not
          // matter; a missing column throws instead of filling a field with the wrong data.
          final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_id");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "note_is_favorite");
          final int _cursorIndexOfLocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_lat");
          final int _cursorIndexOfLocationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_lon");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_name");
          final int _cursorIndexOfBodyId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_body_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_folder_id");
          final int _cursorIndexOfPreviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_preview_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "note_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "note_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "note_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "note_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "note_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "note_sync_status_before_lock");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "note_is_own");
          final int _cursorIndexOfInTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "note_in_trash");
          final int _cursorIndexOfPreviousEwsFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_prev_ext_folder_id");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "note_cloudsync_change_key");
          final int _cursorIndexOfCustomJson = CursorUtil.getColumnIndexOrThrow(_cursor, "note_custom_json");
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_internal_id");
          final int _cursorIndexOfServerBodyHash = CursorUtil.getColumnIndexOrThrow(_cursor, "note_body_hash");
          final Note _result;
          // moveToFirst is false on an empty result, which yields null; if several rows matched,
          // only the first becomes the Note.
          if(_cursor.moveToFirst()) {
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
            final Boolean _tmpIsFavorite;
            final Integer _tmp;
            // NULL favorite reads back as null; a stored 0 gives false and a stored 1 gives true,
            // undoing the three-way bind above.
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp == null ? null : _tmp != 0;
            final Double _tmpLocationLat;
            // Numeric getters such as getDouble and getLong return primitives that cannot express
            // null, hence the isNull check before each nullable number.
            if (_cursor.isNull(_cursorIndexOfLocationLat)) {
              _tmpLocationLat = null;
            } else {
              _tmpLocationLat = _cursor.getDouble(_cursorIndexOfLocationLat);
            }
            final Double _tmpLocationLon;
            if (_cursor.isNull(_cursorIndexOfLocationLon)) {
              _tmpLocationLon = null;
            } else {
              _tmpLocationLon = _cursor.getDouble(_cursorIndexOfLocationLon);
            }
            final String _tmpLocationName;
            // Text columns go straight through getString with no isNull check.
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final Long _tmpBodyId;
            if (_cursor.isNull(_cursorIndexOfBodyId)) {
              _tmpBodyId = null;
            } else {
              _tmpBodyId = _cursor.getLong(_cursorIndexOfBodyId);
            }
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final Long _tmpPreviewId;
            if (_cursor.isNull(_cursorIndexOfPreviewId)) {
              _tmpPreviewId = null;
            } else {
              _tmpPreviewId = _cursor.getLong(_cursorIndexOfPreviewId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpCreatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
            // DateConverter.parse receives whatever getString returned for the column, so the
            // converter decides how a missing date is represented.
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
            // Booleans are stored as integers; any nonzero value reads as true, for example a
            // stored 1 gives justCreated true and 0 gives false.
            _tmp_3 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_3 != 0;
            final SyncStatus _tmpSyncStatus;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            // SyncStatusConverter.parse receives null for a NULL column, so the converter also
            // decides what a missing status becomes; the status before lock below follows the same
            // path.
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_4);
            final SyncStatus _tmpSyncStatusBeforeLock;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_5);
            final boolean _tmpIsOwn;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_6 != 0;
            final boolean _tmpInTrash;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfInTrash);
            _tmpInTrash = _tmp_7 != 0;
            final String _tmpPreviousEwsFolderId;
            _tmpPreviousEwsFolderId = _cursor.getString(_cursorIndexOfPreviousEwsFolderId);
            final Integer _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              // The cloud sync id is read as an int, matching its Integer type in Note.
              _tmpCloudSyncId = _cursor.getInt(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCustomJson;
            _tmpCustomJson = _cursor.getString(_cursorIndexOfCustomJson);
            final String _tmpInternalId;
            _tmpInternalId = _cursor.getString(_cursorIndexOfInternalId);
            final String _tmpServerBodyHash;
            _tmpServerBodyHash = _cursor.getString(_cursorIndexOfServerBodyHash);
            // Argument order must match the Note constructor; swapping two same-typed arguments,
            // such as the two SyncStatus values or two of the string fields, would still compile
            // but store values in the wrong properties.
            _result = new Note(_tmpNoteId,_tmpIsFavorite,_tmpLocationLat,_tmpLocationLon,_tmpLocationName,_tmpBodyId,_tmpFolderId,_tmpPreviewId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsOwn,_tmpInTrash,_tmpPreviousEwsFolderId,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCustomJson,_tmpInternalId,_tmpServerBodyHash);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query object goes back to the pool, and both steps run
          // even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object findByEwsId(final String ewsId, final Continuation<? super Note> p1) {
    final String _sql = "SELECT * FROM note WHERE note_external_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ewsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ewsId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<Note>() {
      @Override
      public Note call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_id");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "note_is_favorite");
          final int _cursorIndexOfLocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_lat");
          final int _cursorIndexOfLocationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_lon");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_name");
          final int _cursorIndexOfBodyId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_body_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_folder_id");
          final int _cursorIndexOfPreviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_preview_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "note_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "note_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "note_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "note_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "note_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "note_sync_status_before_lock");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "note_is_own");
          final int _cursorIndexOfInTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "note_in_trash");
          final int _cursorIndexOfPreviousEwsFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_prev_ext_folder_id");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "note_cloudsync_change_key");
          final int _cursorIndexOfCustomJson = CursorUtil.getColumnIndexOrThrow(_cursor, "note_custom_json");
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_internal_id");
          final int _cursorIndexOfServerBodyHash = CursorUtil.getColumnIndexOrThrow(_cursor, "note_body_hash");
          final Note _result;
          // When several notes share one external id, only the first row the database returns is
          // mapped and the rest are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
            final Boolean _tmpIsFavorite;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp == null ? null : _tmp != 0;
            final Double _tmpLocationLat;
            if (_cursor.isNull(_cursorIndexOfLocationLat)) {
              _tmpLocationLat = null;
            } else {
              _tmpLocationLat = _cursor.getDouble(_cursorIndexOfLocationLat);
            }
            final Double _tmpLocationLon;
            if (_cursor.isNull(_cursorIndexOfLocationLon)) {
              _tmpLocationLon = null;
            } else {
              _tmpLocationLon = _cursor.getDouble(_cursorIndexOfLocationLon);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final Long _tmpBodyId;
            if (_cursor.isNull(_cursorIndexOfBodyId)) {
              _tmpBodyId = null;
            } else {
              _tmpBodyId = _cursor.getLong(_cursorIndexOfBodyId);
            }
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final Long _tmpPreviewId;
            if (_cursor.isNull(_cursorIndexOfPreviewId)) {
              _tmpPreviewId = null;
            } else {
              _tmpPreviewId = _cursor.getLong(_cursorIndexOfPreviewId);
            }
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
            final boolean _tmpIsOwn;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_6 != 0;
            final boolean _tmpInTrash;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfInTrash);
            _tmpInTrash = _tmp_7 != 0;
            final String _tmpPreviousEwsFolderId;
            _tmpPreviousEwsFolderId = _cursor.getString(_cursorIndexOfPreviousEwsFolderId);
            final Integer _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getInt(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCustomJson;
            _tmpCustomJson = _cursor.getString(_cursorIndexOfCustomJson);
            final String _tmpInternalId;
            _tmpInternalId = _cursor.getString(_cursorIndexOfInternalId);
            final String _tmpServerBodyHash;
            _tmpServerBodyHash = _cursor.getString(_cursorIndexOfServerBodyHash);
            _result = new Note(_tmpNoteId,_tmpIsFavorite,_tmpLocationLat,_tmpLocationLon,_tmpLocationName,_tmpBodyId,_tmpFolderId,_tmpPreviewId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsOwn,_tmpInTrash,_tmpPreviousEwsFolderId,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCustomJson,_tmpInternalId,_tmpServerBodyHash);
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
  public Cursor findJustCreated(final long folderId, final SyncStatus syncStatus) {
    final String _sql = "SELECT * FROM note WHERE note_just_created = 1 AND note_folder_id = ? AND note_external_id IS NOT NULL AND note_sync_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    _argIndex = 2;
    final Integer _tmp;
    // If syncStatus is null or converts to null, NULL is bound, and the equality then matches no
    // rows, giving an empty cursor.
    _tmp = __syncStatusConverter.convert(syncStatus);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The query runs directly against the database rather than through CoroutinesRoom, so no
    // executor or continuation is involved.
    return __db.query(_statement);
  }

  @Override
  public Object findByFolderId(final long folderId, final Continuation<? super List<Note>> p1) {
    final String _sql = "SELECT * FROM note WHERE note_folder_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Note>>() {
      @Override
      public List<Note> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_id");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "note_is_favorite");
          final int _cursorIndexOfLocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_lat");
          final int _cursorIndexOfLocationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_lon");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_location_name");
          final int _cursorIndexOfBodyId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_body_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_folder_id");
          final int _cursorIndexOfPreviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_note_preview_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "note_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "note_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "note_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "note_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "note_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "note_sync_status_before_lock");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "note_is_own");
          final int _cursorIndexOfInTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "note_in_trash");
          final int _cursorIndexOfPreviousEwsFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_prev_ext_folder_id");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "note_cloudsync_change_key");
          final int _cursorIndexOfCustomJson = CursorUtil.getColumnIndexOrThrow(_cursor, "note_custom_json");
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_internal_id");
          final int _cursorIndexOfServerBodyHash = CursorUtil.getColumnIndexOrThrow(_cursor, "note_body_hash");
          // Sized from the row count up front, so a folder with 5 notes gets a list with room for
          // 5 and no growth while filling it.
          final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once;
          // there is no ORDER BY, so the list follows whatever order SQLite returns.
          while(_cursor.moveToNext()) {
            final Note _item;
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
            final Boolean _tmpIsFavorite;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp == null ? null : _tmp != 0;
            final Double _tmpLocationLat;
            if (_cursor.isNull(_cursorIndexOfLocationLat)) {
              _tmpLocationLat = null;
            } else {
              _tmpLocationLat = _cursor.getDouble(_cursorIndexOfLocationLat);
            }
            final Double _tmpLocationLon;
            if (_cursor.isNull(_cursorIndexOfLocationLon)) {
              _tmpLocationLon = null;
            } else {
              _tmpLocationLon = _cursor.getDouble(_cursorIndexOfLocationLon);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final Long _tmpBodyId;
            if (_cursor.isNull(_cursorIndexOfBodyId)) {
              _tmpBodyId = null;
            } else {
              _tmpBodyId = _cursor.getLong(_cursorIndexOfBodyId);
            }
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final Long _tmpPreviewId;
            if (_cursor.isNull(_cursorIndexOfPreviewId)) {
              _tmpPreviewId = null;
            } else {
              _tmpPreviewId = _cursor.getLong(_cursorIndexOfPreviewId);
            }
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
            final boolean _tmpIsOwn;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_6 != 0;
            final boolean _tmpInTrash;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfInTrash);
            _tmpInTrash = _tmp_7 != 0;
            final String _tmpPreviousEwsFolderId;
            _tmpPreviousEwsFolderId = _cursor.getString(_cursorIndexOfPreviousEwsFolderId);
            final Integer _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getInt(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            final String _tmpCustomJson;
            _tmpCustomJson = _cursor.getString(_cursorIndexOfCustomJson);
            final String _tmpInternalId;
            _tmpInternalId = _cursor.getString(_cursorIndexOfInternalId);
            final String _tmpServerBodyHash;
            _tmpServerBodyHash = _cursor.getString(_cursorIndexOfServerBodyHash);
            _item = new Note(_tmpNoteId,_tmpIsFavorite,_tmpLocationLat,_tmpLocationLon,_tmpLocationName,_tmpBodyId,_tmpFolderId,_tmpPreviewId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpIsOwn,_tmpInTrash,_tmpPreviousEwsFolderId,_tmpCloudSyncId,_tmpCloudSyncChangeKey,_tmpCustomJson,_tmpInternalId,_tmpServerBodyHash);
            // Each row becomes its own Note through the same column-by-column mapping used by
            // findById.
            _result.add(_item);
          }
          // Returned only after all rows are read; the finally block then closes the cursor and
          // releases the query.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Cursor findAll(final SupportSQLiteQuery supportSQLiteQuery) {
    return __db.query(supportSQLiteQuery);
  }
}
