/*
 * Stores and loads smart-folder rows in the smart_folder table through Room, mapping each row to
 * and from a SmartFolder across 24 columns. Writes go through an INSERT OR REPLACE adapter and a
 * reusable DELETE statement, and each runs inside an explicit transaction that commits only when
 * the statement succeeds. Reads bind their arguments, run the query, and rebuild SmartFolder
 * objects column by column. Enum-like fields pass through five converter instances shared by the
 * insert binder and every read method, boolean flags are stored as 1 or 0, and absent strings or
 * ids are bound as SQL NULL. Every public method hands its work to CoroutinesRoom.execute with the
 * caller's Continuation, so each is a suspending call whose declared return type is Object.
 */
package com.lormevio.notate.data.storage.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormevio.notate.data.storage.db.converter.DateRangeConverter;
import com.lormevio.notate.data.storage.db.converter.FilterDateConverter;
import com.lormevio.notate.data.storage.db.converter.FolderClassConverter;
import com.lormevio.notate.data.storage.db.converter.SortCriteriaConverter;
import com.lormevio.notate.data.storage.db.converter.SortDirectionConverter;
import com.lormevio.notate.data.storage.db.model.SmartFolder;
import com.lormevio.notate.model.DateRange;
import com.lormevio.notate.model.FilterDate;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.SortCriteria;
import com.lormevio.notate.model.SortDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartFolderDao_Impl implements SmartFolderDao {
  // The database every statement, query and transaction in this class runs against; it is supplied
  // once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Holds the SQL and binding logic used by save. Room's adapter compiles the statement once and
  // rebinds it for each entity, so the bind order below must stay in step with the column list in
  // createQuery.
  private final EntityInsertionAdapter<SmartFolder> __insertionAdapterOfSmartFolder;

  // The converters are created once per DAO instance and shared by the insert binder and all three
  // read methods. A value written through a converter's convert method is therefore read back
  // through the same converter's parse method.
  private final SortCriteriaConverter __sortCriteriaConverter = new SortCriteriaConverter();

  private final SortDirectionConverter __sortDirectionConverter = new SortDirectionConverter();

  private final FilterDateConverter __filterDateConverter = new FilterDateConverter();

  private final DateRangeConverter __dateRangeConverter = new DateRangeConverter();

  private final FolderClassConverter __folderClassConverter = new FolderClassConverter();

  // Reusable DELETE statement for deleteById. It must be acquired before binding and released
  // afterwards so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Builds both writers up front. They hold only SQL text and binding code, and nothing touches
  // the database until save or deleteById runs.
  public SmartFolderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmartFolder = new EntityInsertionAdapter<SmartFolder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the bind positions: position 1 is the id and position 24 the
        // folder class, so adding or moving a column means shifting every later index in bind.
        // nullif(?, 0) turns an id of 0 into NULL and passes any other id through unchanged, for
        // example 0 becomes NULL and 7 stays 7. With OR REPLACE, an existing row that conflicts on
        // a unique or primary key is deleted and the new row is inserted in its place.
        return "INSERT OR REPLACE INTO `smart_folder`(`smart_folder_id`,`smart_folder_name`,`smart_folder_sort_type`,`smart_folder_filter_text`,`smart_folder_filter_audio`,`smart_folder_filter_image`,`smart_folder_filter_video`,`smart_folder_filter_document`,`smart_folder_filter_pdf_document`,`smart_folder_filter_fav`,`smart_folder_filter_shared_by_me`,`smart_folder_filter_share_with_me`,`smart_folder_sort_direction`,`smart_folder_filter_date`,`smart_folder_filter_date_range`,`smart_folder_filter_completed`,`smart_folder_filter_incompleted`,`smart_folder_filter_high_priority`,`smart_folder_filter_normal_priority`,`smart_folder_filter_low_priority`,`smart_folder_filter_with_reminder`,`smart_folder_filter_without_reminder`,`smart_folder_filter_folder`,`smart_folder_class`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final SmartFolder entity) {
        // The id is bound as a raw long with no check. The nullif in the SQL then decides whether
        // it reaches the table as the given number or as NULL, so an entity whose id is 0 does not
        // write the literal 0.
        statement.bindLong(1, entity.getId());
        // Nullable strings are tested first because a missing value has to be bound with bindNull
        // rather than passed to bindString.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        // The converter turns the sort criteria into an Integer code. A null result leaves column
        // 3 as SQL NULL, and otherwise the code is stored as a long.
        final Integer _tmp = __sortCriteriaConverter.convert(entity.getSortCriteria());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.getFilterText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFilterText());
        }
        // Each boolean filter flag is stored as 1 for true and 0 for false. The read methods turn
        // any non-zero value back into true, so only 0 reads back as false.
        final int _tmp_1 = entity.getFilterAudio() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = entity.getFilterImage() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        final int _tmp_3 = entity.getFilterVideo() ? 1 : 0;
        statement.bindLong(7, _tmp_3);
        final int _tmp_4 = entity.getFilterDocument() ? 1 : 0;
        statement.bindLong(8, _tmp_4);
        final int _tmp_5 = entity.getFilterPdfDocument() ? 1 : 0;
        statement.bindLong(9, _tmp_5);
        final int _tmp_6 = entity.getFilterFavorites() ? 1 : 0;
        statement.bindLong(10, _tmp_6);
        final int _tmp_7 = entity.getFilterSharedByMe() ? 1 : 0;
        statement.bindLong(11, _tmp_7);
        final int _tmp_8 = entity.getFilterSharedWithMe() ? 1 : 0;
        statement.bindLong(12, _tmp_8);
        // Sort direction, filter date and date range follow the same pattern as the sort criteria:
        // converter output bound as a long, or NULL when the converter gives null. They fill
        // positions 13, 14 and 15.
        final Integer _tmp_9 = __sortDirectionConverter.convert(entity.getSortDirection());
        if (_tmp_9 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_9);
        }
        final Integer _tmp_10 = __filterDateConverter.convert(entity.getFilterDate());
        if (_tmp_10 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_10);
        }
        final Integer _tmp_11 = __dateRangeConverter.convert(entity.getFilterDateRange());
        if (_tmp_11 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_11);
        }
        // Completion, priority and reminder flags use the same 1/0 encoding as the media flags and
        // fill positions 16 through 22 in the order listed in the INSERT.
        final int _tmp_12 = entity.getFilterCompleted() ? 1 : 0;
        statement.bindLong(16, _tmp_12);
        final int _tmp_13 = entity.getFilterIncompleted() ? 1 : 0;
        statement.bindLong(17, _tmp_13);
        final int _tmp_14 = entity.getFilterHighPriority() ? 1 : 0;
        statement.bindLong(18, _tmp_14);
        final int _tmp_15 = entity.getFilterNormalPriority() ? 1 : 0;
        statement.bindLong(19, _tmp_15);
        final int _tmp_16 = entity.getFilterLowPriority() ? 1 : 0;
        statement.bindLong(20, _tmp_16);
        final int _tmp_17 = entity.getFilterWithReminder() ? 1 : 0;
        statement.bindLong(21, _tmp_17);
        final int _tmp_18 = entity.getFilterWithoutReminder() ? 1 : 0;
        statement.bindLong(22, _tmp_18);
        // The folder filter id is a nullable Long. When present it is unboxed and bound as a long,
        // and when absent the column gets NULL, so it is never stored as 0 by default.
        if (entity.getFilterFolderId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getFilterFolderId());
        }
        // The folder class is bound last, matching the final column in the INSERT list; this is
        // the column findByClass filters on, using the same converter.
        final Integer _tmp_19 = __folderClassConverter.convert(entity.getFolderClass());
        if (_tmp_19 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_19);
        }
      }
    };
    // Only the SQL text lives in this statement. The id is bound afresh on each deleteById call,
    // so one compiled statement serves every delete.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deleting an id that has no matching row changes nothing and raises no error.
        final String _query = "DELETE FROM smart_folder WHERE smart_folder_id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one SmartFolder and completes with Unit. The true flag tells Room the work
  // writes inside a transaction, and the callable opens its own transaction so the insert commits
  // only after setTransactionSuccessful.
  @Override
  public Object save(final SmartFolder smartFolder, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The transaction begins before the insert and ends in finally. If insert throws,
        // setTransactionSuccessful is skipped, endTransaction rolls the insert back, and the
        // exception reaches the caller through the continuation.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSmartFolder.insert(smartFolder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction must run on every path; skipping it would leave the database inside an
          // open transaction and block later writes.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the row with the given id and completes with Unit, whether or not a row matched. Like
  // save, it runs as a write inside a transaction.
  @Override
  public Object deleteById(final long smartFolderId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared statement, and the id is bound before the transaction
        // begins, so the transaction covers only the execution of the delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, smartFolderId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, but this method discards it,
          // so the caller gets the same Unit for zero rows and for one.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction ends before the statement is released. Because release sits in
          // finally, a failed delete still returns the statement for the next caller.
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  // Loads the row with the given id, or completes with null when none exists. The query is built
  // and bound on the calling thread before execute; only the cursor work runs inside the callable,
  // and false marks it as a read outside a write transaction.
  @Override
  public Object findById(final long smartFolderId,
      final Continuation<? super SmartFolder> continuation) {
    final String _sql = "SELECT * FROM smart_folder WHERE smart_folder_id = ?";
    // acquire takes a pooled query object sized for one argument. Its matching release is in the
    // callable's finally block, after the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, smartFolderId);
    return CoroutinesRoom.execute(__db, false, new Callable<SmartFolder>() {
      @Override
      @Nullable
      public SmartFolder call() throws Exception {
        // The cursor stays open while the row is decoded and is closed only in the finally block
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws if a name is missing from the result, so a table that
          // lacks one of these 24 columns fails here instead of decoding values from the wrong
          // positions.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_name");
          final int _cursorIndexOfSortCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_sort_type");
          final int _cursorIndexOfFilterText = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_text");
          final int _cursorIndexOfFilterAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_audio");
          final int _cursorIndexOfFilterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_image");
          final int _cursorIndexOfFilterVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_video");
          final int _cursorIndexOfFilterDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_document");
          final int _cursorIndexOfFilterPdfDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_pdf_document");
          final int _cursorIndexOfFilterFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_fav");
          final int _cursorIndexOfFilterSharedByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_shared_by_me");
          final int _cursorIndexOfFilterSharedWithMe = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_share_with_me");
          final int _cursorIndexOfSortDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_sort_direction");
          final int _cursorIndexOfFilterDate = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_date");
          final int _cursorIndexOfFilterDateRange = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_date_range");
          final int _cursorIndexOfFilterCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_completed");
          final int _cursorIndexOfFilterIncompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_incompleted");
          final int _cursorIndexOfFilterHighPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_high_priority");
          final int _cursorIndexOfFilterNormalPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_normal_priority");
          final int _cursorIndexOfFilterLowPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_low_priority");
          final int _cursorIndexOfFilterWithReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_with_reminder");
          final int _cursorIndexOfFilterWithoutReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_without_reminder");
          final int _cursorIndexOfFilterFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_folder");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_class");
          final SmartFolder _result;
          // Only the first row is decoded. When the query matches nothing, moveToFirst returns
          // false and _result becomes null, which is the value the suspending call completes with.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // The id is read as a primitive long without an isNull check, so the method expects
            // every row to carry an id.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            // Each nullable column is tested with isNull first, so SQL NULL becomes Java null
            // instead of the empty string or 0 that the cursor getters could otherwise produce.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // The raw code is read into a boxed Integer so that NULL reaches the converter as
            // null; parse then turns the code, or the null, into a SortCriteria.
            final Integer _tmpSortType;
            if (_cursor.isNull(_cursorIndexOfSortCriteria)) {
              _tmpSortType = null;
            } else {
              _tmpSortType = _cursor.getInt(_cursorIndexOfSortCriteria);
            }
            final SortCriteria _tmpSortCriteria = __sortCriteriaConverter.parse(_tmpSortType);
            final String _tmpFilterText;
            if (_cursor.isNull(_cursorIndexOfFilterText)) {
              _tmpFilterText = null;
            } else {
              _tmpFilterText = _cursor.getString(_cursorIndexOfFilterText);
            }
            final boolean _tmpFilterAudio;
            final int _tmp;
            // Boolean flags are read as ints and compared with 0, so 1, 2 or -1 all give true and
            // only 0 gives false. These columns are not tested with isNull before reading.
            _tmp = _cursor.getInt(_cursorIndexOfFilterAudio);
            _tmpFilterAudio = _tmp != 0;
            final boolean _tmpFilterImage;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFilterImage);
            _tmpFilterImage = _tmp_1 != 0;
            final boolean _tmpFilterVideo;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFilterVideo);
            _tmpFilterVideo = _tmp_2 != 0;
            final boolean _tmpFilterDocument;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfFilterDocument);
            _tmpFilterDocument = _tmp_3 != 0;
            final boolean _tmpFilterPdfDocument;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFilterPdfDocument);
            _tmpFilterPdfDocument = _tmp_4 != 0;
            final boolean _tmpFilterFavorites;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfFilterFavorites);
            _tmpFilterFavorites = _tmp_5 != 0;
            final boolean _tmpFilterSharedByMe;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfFilterSharedByMe);
            _tmpFilterSharedByMe = _tmp_6 != 0;
            final boolean _tmpFilterSharedWithMe;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfFilterSharedWithMe);
            _tmpFilterSharedWithMe = _tmp_7 != 0;
            final Integer _tmpSortDirection;
            if (_cursor.isNull(_cursorIndexOfSortDirection)) {
              _tmpSortDirection = null;
            } else {
              _tmpSortDirection = _cursor.getInt(_cursorIndexOfSortDirection);
            }
            // Sort direction, filter date and date range are decoded from nullable integer codes
            // through their converters, mirroring the convert calls that wrote them in bind.
            final SortDirection _tmpSortDirection_1 = __sortDirectionConverter.parse(_tmpSortDirection);
            final Integer _tmpFilterDate;
            if (_cursor.isNull(_cursorIndexOfFilterDate)) {
              _tmpFilterDate = null;
            } else {
              _tmpFilterDate = _cursor.getInt(_cursorIndexOfFilterDate);
            }
            final FilterDate _tmpFilterDate_1 = __filterDateConverter.parse(_tmpFilterDate);
            final Integer _tmpFilterDateRange;
            if (_cursor.isNull(_cursorIndexOfFilterDateRange)) {
              _tmpFilterDateRange = null;
            } else {
              _tmpFilterDateRange = _cursor.getInt(_cursorIndexOfFilterDateRange);
            }
            final DateRange _tmpFilterDateRange_1 = __dateRangeConverter.parse(_tmpFilterDateRange);
            final boolean _tmpFilterCompleted;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFilterCompleted);
            _tmpFilterCompleted = _tmp_8 != 0;
            final boolean _tmpFilterIncompleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFilterIncompleted);
            _tmpFilterIncompleted = _tmp_9 != 0;
            final boolean _tmpFilterHighPriority;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfFilterHighPriority);
            _tmpFilterHighPriority = _tmp_10 != 0;
            final boolean _tmpFilterNormalPriority;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfFilterNormalPriority);
            _tmpFilterNormalPriority = _tmp_11 != 0;
            final boolean _tmpFilterLowPriority;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFilterLowPriority);
            _tmpFilterLowPriority = _tmp_12 != 0;
            final boolean _tmpFilterWithReminder;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfFilterWithReminder);
            _tmpFilterWithReminder = _tmp_13 != 0;
            final boolean _tmpFilterWithoutReminder;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfFilterWithoutReminder);
            _tmpFilterWithoutReminder = _tmp_14 != 0;
            // The folder filter id stays a nullable Long, so a NULL column yields null here rather
            // than 0, matching how bind writes a missing id.
            final Long _tmpFilterFolderId;
            if (_cursor.isNull(_cursorIndexOfFilterFolder)) {
              _tmpFilterFolderId = null;
            } else {
              _tmpFilterFolderId = _cursor.getLong(_cursorIndexOfFilterFolder);
            }
            final Integer _tmpFolderClass;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmpFolderClass = null;
            } else {
              _tmpFolderClass = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            final FolderClass _tmpFolderClass_1 = __folderClassConverter.parse(_tmpFolderClass);
            // Constructor arguments follow the same order as the INSERT column list. Swapping two
            // arguments of the same type, such as two boolean flags, would still compile but would
            // put values into the wrong fields.
            _result = new SmartFolder(_tmpId,_tmpName,_tmpSortCriteria,_tmpFilterText,_tmpFilterAudio,_tmpFilterImage,_tmpFilterVideo,_tmpFilterDocument,_tmpFilterPdfDocument,_tmpFilterFavorites,_tmpFilterSharedByMe,_tmpFilterSharedWithMe,_tmpSortDirection_1,_tmpFilterDate_1,_tmpFilterDateRange_1,_tmpFilterCompleted,_tmpFilterIncompleted,_tmpFilterHighPriority,_tmpFilterNormalPriority,_tmpFilterLowPriority,_tmpFilterWithReminder,_tmpFilterWithoutReminder,_tmpFilterFolderId,_tmpFolderClass_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query happen on both the success and the
          // exception path; the query object must not be used again after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Lists every smart folder of one class, sorted by name. COLLATE NOCASE compares names without
  // regard to ASCII letter case, so apple, Banana, cherry come back in that order, whereas a plain
  // binary order would put Banana first. In ascending order, rows with a NULL name come before all
  // others.
  @Override
  public Object findByClass(final FolderClass folderClass,
      final Continuation<? super List<SmartFolder>> continuation) {
    final String _sql = "SELECT * FROM smart_folder WHERE smart_folder_class = ? ORDER BY smart_folder_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The class is encoded with the same converter used on insert, so the bound code matches the
    // stored values. If the converter returns null, NULL is bound, and because smart_folder_class
    // = NULL is never true in SQL, the list comes back empty.
    final Integer _tmp = __folderClassConverter.convert(folderClass);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<SmartFolder>>() {
      @Override
      @NonNull
      public List<SmartFolder> call() throws Exception {
        // The result is never null: an empty table or a class with no rows gives an empty list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_name");
          final int _cursorIndexOfSortCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_sort_type");
          final int _cursorIndexOfFilterText = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_text");
          final int _cursorIndexOfFilterAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_audio");
          final int _cursorIndexOfFilterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_image");
          final int _cursorIndexOfFilterVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_video");
          final int _cursorIndexOfFilterDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_document");
          final int _cursorIndexOfFilterPdfDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_pdf_document");
          final int _cursorIndexOfFilterFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_fav");
          final int _cursorIndexOfFilterSharedByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_shared_by_me");
          final int _cursorIndexOfFilterSharedWithMe = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_share_with_me");
          final int _cursorIndexOfSortDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_sort_direction");
          final int _cursorIndexOfFilterDate = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_date");
          final int _cursorIndexOfFilterDateRange = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_date_range");
          final int _cursorIndexOfFilterCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_completed");
          final int _cursorIndexOfFilterIncompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_incompleted");
          final int _cursorIndexOfFilterHighPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_high_priority");
          final int _cursorIndexOfFilterNormalPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_normal_priority");
          final int _cursorIndexOfFilterLowPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_low_priority");
          final int _cursorIndexOfFilterWithReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_with_reminder");
          final int _cursorIndexOfFilterWithoutReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_without_reminder");
          final int _cursorIndexOfFilterFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_folder");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_class");
          // getCount sizes the list up front, so adding rows in the loop never has to grow the
          // backing array.
          final List<SmartFolder> _result = new ArrayList<SmartFolder>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits every row exactly once,
          // in the order set by ORDER BY.
          while (_cursor.moveToNext()) {
            final SmartFolder _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpSortType;
            if (_cursor.isNull(_cursorIndexOfSortCriteria)) {
              _tmpSortType = null;
            } else {
              _tmpSortType = _cursor.getInt(_cursorIndexOfSortCriteria);
            }
            // Decoding here matches findById field for field. A change to the column mapping must
            // be made in all three read methods and in bind, or reads and writes will disagree.
            final SortCriteria _tmpSortCriteria = __sortCriteriaConverter.parse(_tmpSortType);
            final String _tmpFilterText;
            if (_cursor.isNull(_cursorIndexOfFilterText)) {
              _tmpFilterText = null;
            } else {
              _tmpFilterText = _cursor.getString(_cursorIndexOfFilterText);
            }
            final boolean _tmpFilterAudio;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFilterAudio);
            // The same non-zero test as in findById applies to every flag in this loop.
            _tmpFilterAudio = _tmp_1 != 0;
            final boolean _tmpFilterImage;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFilterImage);
            _tmpFilterImage = _tmp_2 != 0;
            final boolean _tmpFilterVideo;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfFilterVideo);
            _tmpFilterVideo = _tmp_3 != 0;
            final boolean _tmpFilterDocument;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFilterDocument);
            _tmpFilterDocument = _tmp_4 != 0;
            final boolean _tmpFilterPdfDocument;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfFilterPdfDocument);
            _tmpFilterPdfDocument = _tmp_5 != 0;
            final boolean _tmpFilterFavorites;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfFilterFavorites);
            _tmpFilterFavorites = _tmp_6 != 0;
            final boolean _tmpFilterSharedByMe;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfFilterSharedByMe);
            _tmpFilterSharedByMe = _tmp_7 != 0;
            final boolean _tmpFilterSharedWithMe;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFilterSharedWithMe);
            _tmpFilterSharedWithMe = _tmp_8 != 0;
            final Integer _tmpSortDirection;
            if (_cursor.isNull(_cursorIndexOfSortDirection)) {
              _tmpSortDirection = null;
            } else {
              _tmpSortDirection = _cursor.getInt(_cursorIndexOfSortDirection);
            }
            final SortDirection _tmpSortDirection_1 = __sortDirectionConverter.parse(_tmpSortDirection);
            final Integer _tmpFilterDate;
            if (_cursor.isNull(_cursorIndexOfFilterDate)) {
              _tmpFilterDate = null;
            } else {
              _tmpFilterDate = _cursor.getInt(_cursorIndexOfFilterDate);
            }
            final FilterDate _tmpFilterDate_1 = __filterDateConverter.parse(_tmpFilterDate);
            final Integer _tmpFilterDateRange;
            if (_cursor.isNull(_cursorIndexOfFilterDateRange)) {
              _tmpFilterDateRange = null;
            } else {
              _tmpFilterDateRange = _cursor.getInt(_cursorIndexOfFilterDateRange);
            }
            final DateRange _tmpFilterDateRange_1 = __dateRangeConverter.parse(_tmpFilterDateRange);
            final boolean _tmpFilterCompleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFilterCompleted);
            _tmpFilterCompleted = _tmp_9 != 0;
            final boolean _tmpFilterIncompleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfFilterIncompleted);
            _tmpFilterIncompleted = _tmp_10 != 0;
            final boolean _tmpFilterHighPriority;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfFilterHighPriority);
            _tmpFilterHighPriority = _tmp_11 != 0;
            final boolean _tmpFilterNormalPriority;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFilterNormalPriority);
            _tmpFilterNormalPriority = _tmp_12 != 0;
            final boolean _tmpFilterLowPriority;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfFilterLowPriority);
            _tmpFilterLowPriority = _tmp_13 != 0;
            final boolean _tmpFilterWithReminder;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfFilterWithReminder);
            _tmpFilterWithReminder = _tmp_14 != 0;
            final boolean _tmpFilterWithoutReminder;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfFilterWithoutReminder);
            _tmpFilterWithoutReminder = _tmp_15 != 0;
            // A NULL folder filter id becomes null, not 0, exactly as in findById.
            final Long _tmpFilterFolderId;
            if (_cursor.isNull(_cursorIndexOfFilterFolder)) {
              _tmpFilterFolderId = null;
            } else {
              _tmpFilterFolderId = _cursor.getLong(_cursorIndexOfFilterFolder);
            }
            final Integer _tmpFolderClass;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmpFolderClass = null;
            } else {
              _tmpFolderClass = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            final FolderClass _tmpFolderClass_1 = __folderClassConverter.parse(_tmpFolderClass);
            // Each row yields a new SmartFolder, added to the list in cursor order so the name
            // sort is kept.
            _item = new SmartFolder(_tmpId,_tmpName,_tmpSortCriteria,_tmpFilterText,_tmpFilterAudio,_tmpFilterImage,_tmpFilterVideo,_tmpFilterDocument,_tmpFilterPdfDocument,_tmpFilterFavorites,_tmpFilterSharedByMe,_tmpFilterSharedWithMe,_tmpSortDirection_1,_tmpFilterDate_1,_tmpFilterDateRange_1,_tmpFilterCompleted,_tmpFilterIncompleted,_tmpFilterHighPriority,_tmpFilterNormalPriority,_tmpFilterLowPriority,_tmpFilterWithReminder,_tmpFilterWithoutReminder,_tmpFilterFolderId,_tmpFolderClass_1);
            _result.add(_item);
          }
          // The list is returned only after the loop has consumed the whole cursor, before the
          // finally block closes it.
          return _result;
        } finally {
          // The cursor is closed and the pooled query released whether the loop finished or threw
          // partway through a row.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Lists every smart folder regardless of class, using the same case-insensitive name order as
  // findByClass; an empty table gives an empty list.
  @Override
  public Object findAll(final Continuation<? super List<SmartFolder>> continuation) {
    final String _sql = "SELECT * FROM smart_folder ORDER BY smart_folder_name COLLATE NOCASE ASC";
    // Zero arguments are declared because the SQL has no placeholders, so nothing is bound before
    // execute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<SmartFolder>>() {
      @Override
      @NonNull
      public List<SmartFolder> call() throws Exception {
        // The query runs inside the callable, and the cursor stays open until the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_name");
          final int _cursorIndexOfSortCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_sort_type");
          final int _cursorIndexOfFilterText = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_text");
          final int _cursorIndexOfFilterAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_audio");
          final int _cursorIndexOfFilterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_image");
          final int _cursorIndexOfFilterVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_video");
          final int _cursorIndexOfFilterDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_document");
          final int _cursorIndexOfFilterPdfDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_pdf_document");
          final int _cursorIndexOfFilterFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_fav");
          final int _cursorIndexOfFilterSharedByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_shared_by_me");
          final int _cursorIndexOfFilterSharedWithMe = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_share_with_me");
          final int _cursorIndexOfSortDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_sort_direction");
          final int _cursorIndexOfFilterDate = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_date");
          final int _cursorIndexOfFilterDateRange = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_date_range");
          final int _cursorIndexOfFilterCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_completed");
          final int _cursorIndexOfFilterIncompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_incompleted");
          final int _cursorIndexOfFilterHighPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_high_priority");
          final int _cursorIndexOfFilterNormalPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_normal_priority");
          final int _cursorIndexOfFilterLowPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_low_priority");
          final int _cursorIndexOfFilterWithReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_with_reminder");
          final int _cursorIndexOfFilterWithoutReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_without_reminder");
          final int _cursorIndexOfFilterFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_filter_folder");
          final int _cursorIndexOfFolderClass = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_folder_class");
          // The list is sized from the row count before the loop, as in findByClass.
          final List<SmartFolder> _result = new ArrayList<SmartFolder>(_cursor.getCount());
          // Each pass decodes one row into a SmartFolder using the column positions found above.
          while (_cursor.moveToNext()) {
            final SmartFolder _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpSortType;
            if (_cursor.isNull(_cursorIndexOfSortCriteria)) {
              _tmpSortType = null;
            } else {
              _tmpSortType = _cursor.getInt(_cursorIndexOfSortCriteria);
            }
            // Sort criteria and the other converter-backed fields are decoded the same way as in
            // the other two read methods.
            final SortCriteria _tmpSortCriteria = __sortCriteriaConverter.parse(_tmpSortType);
            final String _tmpFilterText;
            if (_cursor.isNull(_cursorIndexOfFilterText)) {
              _tmpFilterText = null;
            } else {
              _tmpFilterText = _cursor.getString(_cursorIndexOfFilterText);
            }
            final boolean _tmpFilterAudio;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFilterAudio);
            _tmpFilterAudio = _tmp != 0;
            final boolean _tmpFilterImage;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFilterImage);
            _tmpFilterImage = _tmp_1 != 0;
            final boolean _tmpFilterVideo;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFilterVideo);
            _tmpFilterVideo = _tmp_2 != 0;
            final boolean _tmpFilterDocument;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfFilterDocument);
            _tmpFilterDocument = _tmp_3 != 0;
            final boolean _tmpFilterPdfDocument;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFilterPdfDocument);
            _tmpFilterPdfDocument = _tmp_4 != 0;
            final boolean _tmpFilterFavorites;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfFilterFavorites);
            _tmpFilterFavorites = _tmp_5 != 0;
            final boolean _tmpFilterSharedByMe;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfFilterSharedByMe);
            _tmpFilterSharedByMe = _tmp_6 != 0;
            final boolean _tmpFilterSharedWithMe;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfFilterSharedWithMe);
            _tmpFilterSharedWithMe = _tmp_7 != 0;
            final Integer _tmpSortDirection;
            if (_cursor.isNull(_cursorIndexOfSortDirection)) {
              _tmpSortDirection = null;
            } else {
              _tmpSortDirection = _cursor.getInt(_cursorIndexOfSortDirection);
            }
            final SortDirection _tmpSortDirection_1 = __sortDirectionConverter.parse(_tmpSortDirection);
            final Integer _tmpFilterDate;
            if (_cursor.isNull(_cursorIndexOfFilterDate)) {
              _tmpFilterDate = null;
            } else {
              _tmpFilterDate = _cursor.getInt(_cursorIndexOfFilterDate);
            }
            final FilterDate _tmpFilterDate_1 = __filterDateConverter.parse(_tmpFilterDate);
            final Integer _tmpFilterDateRange;
            if (_cursor.isNull(_cursorIndexOfFilterDateRange)) {
              _tmpFilterDateRange = null;
            } else {
              _tmpFilterDateRange = _cursor.getInt(_cursorIndexOfFilterDateRange);
            }
            final DateRange _tmpFilterDateRange_1 = __dateRangeConverter.parse(_tmpFilterDateRange);
            final boolean _tmpFilterCompleted;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFilterCompleted);
            _tmpFilterCompleted = _tmp_8 != 0;
            final boolean _tmpFilterIncompleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFilterIncompleted);
            _tmpFilterIncompleted = _tmp_9 != 0;
            final boolean _tmpFilterHighPriority;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfFilterHighPriority);
            _tmpFilterHighPriority = _tmp_10 != 0;
            final boolean _tmpFilterNormalPriority;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfFilterNormalPriority);
            _tmpFilterNormalPriority = _tmp_11 != 0;
            final boolean _tmpFilterLowPriority;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFilterLowPriority);
            _tmpFilterLowPriority = _tmp_12 != 0;
            final boolean _tmpFilterWithReminder;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfFilterWithReminder);
            _tmpFilterWithReminder = _tmp_13 != 0;
            final boolean _tmpFilterWithoutReminder;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfFilterWithoutReminder);
            _tmpFilterWithoutReminder = _tmp_14 != 0;
            final Long _tmpFilterFolderId;
            if (_cursor.isNull(_cursorIndexOfFilterFolder)) {
              _tmpFilterFolderId = null;
            } else {
              _tmpFilterFolderId = _cursor.getLong(_cursorIndexOfFilterFolder);
            }
            final Integer _tmpFolderClass;
            if (_cursor.isNull(_cursorIndexOfFolderClass)) {
              _tmpFolderClass = null;
            } else {
              _tmpFolderClass = _cursor.getInt(_cursorIndexOfFolderClass);
            }
            final FolderClass _tmpFolderClass_1 = __folderClassConverter.parse(_tmpFolderClass);
            // The constructor argument order must match findById, findByClass and the INSERT
            // column list.
            _item = new SmartFolder(_tmpId,_tmpName,_tmpSortCriteria,_tmpFilterText,_tmpFilterAudio,_tmpFilterImage,_tmpFilterVideo,_tmpFilterDocument,_tmpFilterPdfDocument,_tmpFilterFavorites,_tmpFilterSharedByMe,_tmpFilterSharedWithMe,_tmpSortDirection_1,_tmpFilterDate_1,_tmpFilterDateRange_1,_tmpFilterCompleted,_tmpFilterIncompleted,_tmpFilterHighPriority,_tmpFilterNormalPriority,_tmpFilterLowPriority,_tmpFilterWithReminder,_tmpFilterWithoutReminder,_tmpFilterFolderId,_tmpFolderClass_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup mirrors the other read methods: close the cursor, then release the pooled
          // query, on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
