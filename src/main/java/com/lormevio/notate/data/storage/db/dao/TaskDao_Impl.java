/*
 * Maps Task objects to rows of the task table and back, and runs the table's inserts, deletes,
 * order updates and lookups. Writes go through one shared insert adapter or one of two reusable
 * statements, each inside a begin, mark-successful, end transaction. findById, findByEwsId and
 * findByFolderId bind a pooled query, walk the cursor and rebuild Task objects column by column.
 * Five converter fields serve both directions, so a value written through a converter's convert is
 * read back through the same converter's parse. The six suspending methods hand their work to
 * CoroutinesRoom.execute, while findJustCreated, getLastPosition and findAll run on the caller's
 * thread, and the two that return a Cursor leave it open for the caller to close.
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
import com.lormevio.notate.data.storage.db.converter.ImportanceConverter;
import com.lormevio.notate.data.storage.db.converter.RecurrenceTypeConverter;
import com.lormevio.notate.data.storage.db.converter.SyncStatusConverter;
import com.lormevio.notate.data.storage.db.converter.TaskStatusConverter;
import com.lormevio.notate.data.storage.db.model.Task;
import com.lormevio.notate.model.Importance;
import com.lormevio.notate.model.RecurrencyType;
import com.lormevio.notate.model.SyncStatus;
import com.lormevio.notate.model.TaskStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every statement, query and transaction goes through the RoomDatabase passed to the constructor,
 * and no rows are cached in the object, so two instances built on the same database always see the
 * same data.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDao_Impl implements TaskDao {
  // Database that every statement, query and transaction below runs against; the constructor also
  // hands it to the insertion adapter and both shared statements so they compile against the same
  // database.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE for Task; save is its only caller here, and its bind
  // method fixes the order in which the 36 Task properties reach the statement's placeholders.
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  // Turns Importance into a nullable Integer for storage and parses it back on read; bind and the
  // three row readers share this one instance, so one encoding covers both directions.
  private final ImportanceConverter __importanceConverter = new ImportanceConverter();

  // Same two-way role for TaskStatus, stored in task_task_status as an integer or NULL.
  private final TaskStatusConverter __taskStatusConverter = new TaskStatusConverter();

  // Used for six Date columns: due, start, complete, reminder due, created and last modified.
  // task_due_date_sorted and the two recurrence date columns are Strings on Task and skip this
  // converter, so they are stored exactly as the entity holds them.
  private final DateConverter __dateConverter = new DateConverter();

  // Serves two columns, task_sync_status and task_sync_status_before_lock, and also turns the
  // syncStatus argument of findJustCreated into the integer that query compares against.
  private final SyncStatusConverter __syncStatusConverter = new SyncStatusConverter();

  // Maps RecurrencyType to and from the integer in task_reccurence; the interval, day and month
  // fields next to it are plain nullable numbers and strings that pass through unconverted.
  private final RecurrenceTypeConverter __recurrenceTypeConverter = new RecurrenceTypeConverter();

  // Reusable compiled DELETE for deleteById; a caller must acquire it, bind, execute and release
  // it, and the release sits in a finally block so a failed delete does not keep it checked out.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable compiled UPDATE for saveOrderId; its first placeholder is the new order value and its
  // second is the task id, the reverse of saveOrderId's parameter order.
  private final SharedSQLiteStatement __preparedStmtOfSaveOrderId;

  // Only stores the database and defines the SQL and binding of the three statements; it reads and
  // writes no rows.
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL and the per-entity binding; EntityInsertionAdapter
    // compiles that SQL and calls bind for each Task it inserts.
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into SQL NULL, so a Task with id 0 is inserted with a
        // NULL key, while any other id is stored as given; under OR REPLACE, saving a Task with id
        // 42 when a row 42 exists replaces that row. The 36 columns listed here must stay in the
        // same order as the bind indexes below.
        return "INSERT OR REPLACE INTO `task`(`task_task_id`,`task_body`,`task_plain_text`,`task_folder_id`,`task_importance`,`task_task_status`,`task_due_date`,`task_due_date_sorted`,`task_start_date`,`task_complete_date`,`task_is_reminder_set`,`task_reminder_due_date`,`task_name`,`task_created_date`,`task_lastmod_date`,`task_external_id`,`task_external_change_key`,`task_just_created`,`task_sync_status`,`task_sync_status_before_lock`,`task_in_trash`,`task_prev_ext_folder_id`,`task_order_id`,`task_internal_id`,`task_custom_json`,`task_is_own`,`task_reccurence`,`task_reccurence_interval`,`task_reccurence_days_of_week`,`task_reccurence_day_of_month`,`task_reccurence_day_of_week_index`,`task_reccurence_month`,`task_reccurence_start_date`,`task_reccurence_end_date`,`task_cloudsync_id`,`task_cloudsync_change_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Task into the insert's placeholders by position, index 1 being the id and index
      // 36 the cloud sync change key. Every index is bound on each call, with NULL for absent
      // values, so nothing bound for the previous entity on this reused statement carries over.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task entity) {
        // The id is a primitive and always bound as a number; the nullif in the SQL then decides
        // whether it is stored as the key or as NULL.
        stmt.bindLong(1, entity.getId());
        if (entity.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getBody());
        }
        if (entity.getPlainText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getPlainText());
        }
        if (entity.getFolderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.getFolderId());
        }
        // Enum-typed properties go through their converter first, and the converter's result, not
        // the property itself, decides between bindNull and bindLong; a null Integer from the
        // converter stores NULL.
        final Integer _tmp = __importanceConverter.convert(entity.getImportance());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1 = __taskStatusConverter.convert(entity.getTaskStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // Dates are stored as the String the converter returns and bound with bindString; whatever
        // format DateConverter writes here, its parse must accept on read.
        final String _tmp_2 = __dateConverter.convert(entity.getDueDate());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // Unlike task_due_date, the sorted due date arrives as a String and is bound unchanged, so
        // keeping it consistent with getDueDate is up to whoever builds the Task.
        if (entity.getDueDateSorted() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getDueDateSorted());
        }
        final String _tmp_3 = __dateConverter.convert(entity.getStartDate());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4 = __dateConverter.convert(entity.getCompleteDate());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        // Booleans are stored as 1 or 0 and never as NULL; findJustCreated's filter
        // task_just_created = 1 relies on this encoding of the just-created flag below.
        final int _tmp_5 = entity.isReminderSet() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        final String _tmp_6 = __dateConverter.convert(entity.getReminderDueDate());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_6);
        }
        if (entity.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getName());
        }
        final String _tmp_7 = __dateConverter.convert(entity.getCreatedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_7);
        }
        final String _tmp_8 = __dateConverter.convert(entity.getUpdatedAt());
        if (_tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_8);
        }
        if (entity.getEwsId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getEwsId());
        }
        if (entity.getChangeKey() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getChangeKey());
        }
        final int _tmp_9 = entity.getJustCreated() ? 1 : 0;
        stmt.bindLong(18, _tmp_9);
        final Integer _tmp_10 = __syncStatusConverter.convert(entity.getSyncStatus());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_10);
        }
        final Integer _tmp_11 = __syncStatusConverter.convert(entity.getSyncStatusBeforeLock());
        if (_tmp_11 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_11);
        }
        final int _tmp_12 = entity.getInTrash() ? 1 : 0;
        stmt.bindLong(21, _tmp_12);
        if (entity.getPreviousEwsFolderId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getPreviousEwsFolderId());
        }
        // Order id is nullable; a Task saved without one stores NULL, which getLastPosition's MAX
        // skips.
        if (entity.getOrderId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, entity.getOrderId());
        }
        if (entity.getInternalId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.getInternalId());
        }
        if (entity.getCustomJson() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, entity.getCustomJson());
        }
        final int _tmp_13 = entity.isOwn() ? 1 : 0;
        stmt.bindLong(26, _tmp_13);
        // Only the recurrence type goes through a converter; the recurrence interval, days of
        // week, day of month, week index, month and the two recurrence dates after it are bound as
        // their raw Integer or String values.
        final Integer _tmp_14 = __recurrenceTypeConverter.convert(entity.getReccurence());
        if (_tmp_14 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_14);
        }
        if (entity.getReccurenceInterval() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, entity.getReccurenceInterval());
        }
        if (entity.getReccurenceDaysOfWeek() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.getReccurenceDaysOfWeek());
        }
        if (entity.getReccurenceDayOfMonth() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, entity.getReccurenceDayOfMonth());
        }
        if (entity.getReccurenceDayOfWeekIndex() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, entity.getReccurenceDayOfWeekIndex());
        }
        if (entity.getReccurenceMonth() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, entity.getReccurenceMonth());
        }
        if (entity.getReccurenceStartDate() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, entity.getReccurenceStartDate());
        }
        if (entity.getReccurenceEndDate() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getReccurenceEndDate());
        }
        if (entity.getCloudSyncId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, entity.getCloudSyncId());
        }
        if (entity.getCloudSyncChangeKey() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.getCloudSyncChangeKey());
        }
      }
    };
    // Deletes by the same task_task_id column that save binds first and that findById filters on.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM task WHERE task_task_id = ?";
        return _query;
      }
    };
    // Placeholder 1 is the order value and placeholder 2 the task id; saveOrderId binds them in
    // that order.
    this.__preparedStmtOfSaveOrderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE task SET task_order_id = ? WHERE task_task_id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces the task and resumes the caller with the row id that insertAndReturnId
  // reports for the inserted row.
  @Override
  public Object save(final Task task, Continuation<? super Long> continuation) {
    // The true flag marks this as a write, so the callable runs on the database's transaction
    // dispatcher rather than the query dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls the transaction back; the exception then reaches the coroutine
        // caller.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfTask.insertAndReturnId(task);
          // Only a success mark made before endTransaction lets the insert commit; without it the
          // finally block would roll back every save.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the row whose task_task_id equals id; an id with no row deletes nothing and still
  // completes with Unit.
  @Override
  public Object deleteById(final long id, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins; acquire hands
        // back the cached compiled statement when it is not in use, so repeated deletes reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of affected rows, but the count is dropped, so
          // callers cannot tell a deletion from a miss.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction in the same finally, so the statement goes back to the
          // cache whether the delete succeeded, failed or was rolled back.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  // Example: saveOrderId(7, 3) binds 3 to placeholder 1 and 7 to placeholder 2, running UPDATE
  // task SET task_order_id = 3 WHERE task_task_id = 7; with no row 7 nothing changes and no error
  // is raised.
  @Override
  public Object saveOrderId(final long taskId, final int orderId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSaveOrderId.acquire();
        int _argIndex = 1;
        // orderId goes to index 1 because SET comes before WHERE in the SQL; swapping these two
        // bindings would write the task id into the order column of the row whose id equals the
        // order value.
        _stmt.bindLong(_argIndex, orderId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, taskId);
        __db.beginTransaction();
        try {
          // Runs inside the transaction begun just above, with the same commit-or-rollback rule as
          // save; the statement is released in the finally block after endTransaction.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSaveOrderId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Resolves to the task with the given id, or to null when no row matches. The query is built and
  // bound on the calling thread, then run on the query dispatcher because the transaction flag is
  // false.
  @Override
  public Object findById(final long id, Continuation<? super Task> continuation) {
    final String _sql = "SELECT * FROM task WHERE task_task_id = ?";
    // Takes a pooled query object sized for one argument; it is handed back in the finally block
    // after the cursor closes, so it belongs to this call alone.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound here, before the callable is scheduled, so the query already carries its
    // argument when the dispatcher runs it.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<Task>() {
      @Override
      public Task call() throws Exception {
        // Reads without copying the cursor; the cursor is closed in the finally block together
        // with the statement release, also when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per query, so the SELECT * column order
          // does not matter, but a column missing from the table makes getColumnIndexOrThrow throw
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_task_id");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "task_body");
          final int _cursorIndexOfPlainText = CursorUtil.getColumnIndexOrThrow(_cursor, "task_plain_text");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_folder_id");
          final int _cursorIndexOfImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_task_status");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_date");
          final int _cursorIndexOfDueDateSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_date_sorted");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_start_date");
          final int _cursorIndexOfCompleteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_complete_date");
          final int _cursorIndexOfIsReminderSet = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_reminder_set");
          final int _cursorIndexOfReminderDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reminder_due_date");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "task_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_status_before_lock");
          final int _cursorIndexOfInTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "task_in_trash");
          final int _cursorIndexOfPreviousEwsFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_prev_ext_folder_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_order_id");
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_internal_id");
          final int _cursorIndexOfCustomJson = CursorUtil.getColumnIndexOrThrow(_cursor, "task_custom_json");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_own");
          final int _cursorIndexOfReccurence = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence");
          final int _cursorIndexOfReccurenceInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_interval");
          final int _cursorIndexOfReccurenceDaysOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_days_of_week");
          final int _cursorIndexOfReccurenceDayOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_day_of_month");
          final int _cursorIndexOfReccurenceDayOfWeekIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_day_of_week_index");
          final int _cursorIndexOfReccurenceMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_month");
          final int _cursorIndexOfReccurenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_start_date");
          final int _cursorIndexOfReccurenceEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_end_date");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_cloudsync_change_key");
          final Task _result;
          // Only the first row is mapped; if the query returns none, the result is null rather
          // than an exception.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final String _tmpPlainText;
            _tmpPlainText = _cursor.getString(_cursorIndexOfPlainText);
            final Long _tmpFolderId;
            // Nullable numeric columns are checked with isNull first so SQL NULL becomes a Java
            // null instead of 0; string columns are read with getString directly.
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfImportance)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfImportance);
            }
            final Importance _tmpImportance;
            // The nullable Integer, not a raw cursor value, is what the converter parses, so a
            // NULL importance column reaches parse as null.
            _tmpImportance = __importanceConverter.parse(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTaskStatus);
            }
            final TaskStatus _tmpTaskStatus;
            _tmpTaskStatus = __taskStatusConverter.parse(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDueDate);
            final Date _tmpDueDate;
            _tmpDueDate = __dateConverter.parse(_tmp_2);
            final String _tmpDueDateSorted;
            _tmpDueDateSorted = _cursor.getString(_cursorIndexOfDueDateSorted);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfStartDate);
            final Date _tmpStartDate;
            _tmpStartDate = __dateConverter.parse(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCompleteDate);
            final Date _tmpCompleteDate;
            _tmpCompleteDate = __dateConverter.parse(_tmp_4);
            final boolean _tmpIsReminderSet;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsReminderSet);
            // Any nonzero stored value reads as true: 1 and 2 both give true and only 0 gives
            // false. save always writes 1 or 0, so its rows round-trip exactly.
            _tmpIsReminderSet = _tmp_5 != 0;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReminderDueDate);
            final Date _tmpReminderDueDate;
            _tmpReminderDueDate = __dateConverter.parse(_tmp_6);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCreatedAt);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __dateConverter.parse(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfUpdatedAt);
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __dateConverter.parse(_tmp_8);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            final SyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            final SyncStatus _tmpSyncStatusBeforeLock;
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_11);
            final boolean _tmpInTrash;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfInTrash);
            _tmpInTrash = _tmp_12 != 0;
            final String _tmpPreviousEwsFolderId;
            _tmpPreviousEwsFolderId = _cursor.getString(_cursorIndexOfPreviousEwsFolderId);
            final Integer _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            }
            final String _tmpInternalId;
            _tmpInternalId = _cursor.getString(_cursorIndexOfInternalId);
            final String _tmpCustomJson;
            _tmpCustomJson = _cursor.getString(_cursorIndexOfCustomJson);
            final boolean _tmpIsOwn;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfReccurence)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfReccurence);
            }
            final RecurrencyType _tmpReccurence;
            _tmpReccurence = __recurrenceTypeConverter.parse(_tmp_14);
            final Integer _tmpReccurenceInterval;
            if (_cursor.isNull(_cursorIndexOfReccurenceInterval)) {
              _tmpReccurenceInterval = null;
            } else {
              _tmpReccurenceInterval = _cursor.getInt(_cursorIndexOfReccurenceInterval);
            }
            final String _tmpReccurenceDaysOfWeek;
            _tmpReccurenceDaysOfWeek = _cursor.getString(_cursorIndexOfReccurenceDaysOfWeek);
            final Integer _tmpReccurenceDayOfMonth;
            if (_cursor.isNull(_cursorIndexOfReccurenceDayOfMonth)) {
              _tmpReccurenceDayOfMonth = null;
            } else {
              _tmpReccurenceDayOfMonth = _cursor.getInt(_cursorIndexOfReccurenceDayOfMonth);
            }
            final Integer _tmpReccurenceDayOfWeekIndex;
            if (_cursor.isNull(_cursorIndexOfReccurenceDayOfWeekIndex)) {
              _tmpReccurenceDayOfWeekIndex = null;
            } else {
              _tmpReccurenceDayOfWeekIndex = _cursor.getInt(_cursorIndexOfReccurenceDayOfWeekIndex);
            }
            final Integer _tmpReccurenceMonth;
            if (_cursor.isNull(_cursorIndexOfReccurenceMonth)) {
              _tmpReccurenceMonth = null;
            } else {
              _tmpReccurenceMonth = _cursor.getInt(_cursorIndexOfReccurenceMonth);
            }
            final String _tmpReccurenceStartDate;
            _tmpReccurenceStartDate = _cursor.getString(_cursorIndexOfReccurenceStartDate);
            final String _tmpReccurenceEndDate;
            _tmpReccurenceEndDate = _cursor.getString(_cursorIndexOfReccurenceEndDate);
            final Integer _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getInt(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            // The constructor takes 36 arguments in the same order as the insert's columns; adding
            // or moving a column means changing this call, the insert's column list, bind's
            // indexes, and the matching calls in findByEwsId and findByFolderId.
            _result = new Task(_tmpId,_tmpBody,_tmpPlainText,_tmpFolderId,_tmpImportance,_tmpTaskStatus,_tmpDueDate,_tmpDueDateSorted,_tmpStartDate,_tmpCompleteDate,_tmpIsReminderSet,_tmpReminderDueDate,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpInTrash,_tmpPreviousEwsFolderId,_tmpOrderId,_tmpInternalId,_tmpCustomJson,_tmpIsOwn,_tmpReccurence,_tmpReccurenceInterval,_tmpReccurenceDaysOfWeek,_tmpReccurenceDayOfMonth,_tmpReccurenceDayOfWeekIndex,_tmpReccurenceMonth,_tmpReccurenceStartDate,_tmpReccurenceEndDate,_tmpCloudSyncId,_tmpCloudSyncChangeKey);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Resolves to the first task whose task_external_id equals externalId, or to null. A null
  // externalId binds NULL, and task_external_id = NULL is never true in SQL, so findByEwsId(null)
  // resolves to null even when tasks with no external id exist.
  @Override
  public Object findByEwsId(final String externalId, Continuation<? super Task> continuation) {
    final String _sql = "SELECT * FROM task WHERE task_external_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (externalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, externalId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<Task>() {
      @Override
      public Task call() throws Exception {
        // Row mapping matches findById field for field; a change to one reader has to be repeated
        // here and in findByFolderId.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_task_id");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "task_body");
          final int _cursorIndexOfPlainText = CursorUtil.getColumnIndexOrThrow(_cursor, "task_plain_text");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_folder_id");
          final int _cursorIndexOfImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_task_status");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_date");
          final int _cursorIndexOfDueDateSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_date_sorted");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_start_date");
          final int _cursorIndexOfCompleteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_complete_date");
          final int _cursorIndexOfIsReminderSet = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_reminder_set");
          final int _cursorIndexOfReminderDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reminder_due_date");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "task_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_status_before_lock");
          final int _cursorIndexOfInTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "task_in_trash");
          final int _cursorIndexOfPreviousEwsFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_prev_ext_folder_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_order_id");
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_internal_id");
          final int _cursorIndexOfCustomJson = CursorUtil.getColumnIndexOrThrow(_cursor, "task_custom_json");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_own");
          final int _cursorIndexOfReccurence = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence");
          final int _cursorIndexOfReccurenceInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_interval");
          final int _cursorIndexOfReccurenceDaysOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_days_of_week");
          final int _cursorIndexOfReccurenceDayOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_day_of_month");
          final int _cursorIndexOfReccurenceDayOfWeekIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_day_of_week_index");
          final int _cursorIndexOfReccurenceMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_month");
          final int _cursorIndexOfReccurenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_start_date");
          final int _cursorIndexOfReccurenceEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_end_date");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_cloudsync_change_key");
          final Task _result;
          // If several tasks share the same external id, only the first row the query yields is
          // returned, and with no ORDER BY which row comes first is not fixed.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final String _tmpPlainText;
            _tmpPlainText = _cursor.getString(_cursorIndexOfPlainText);
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfImportance)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfImportance);
            }
            final Importance _tmpImportance;
            _tmpImportance = __importanceConverter.parse(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTaskStatus);
            }
            final TaskStatus _tmpTaskStatus;
            _tmpTaskStatus = __taskStatusConverter.parse(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDueDate);
            final Date _tmpDueDate;
            _tmpDueDate = __dateConverter.parse(_tmp_2);
            final String _tmpDueDateSorted;
            _tmpDueDateSorted = _cursor.getString(_cursorIndexOfDueDateSorted);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfStartDate);
            final Date _tmpStartDate;
            _tmpStartDate = __dateConverter.parse(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCompleteDate);
            final Date _tmpCompleteDate;
            _tmpCompleteDate = __dateConverter.parse(_tmp_4);
            final boolean _tmpReminderSet;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsReminderSet);
            _tmpReminderSet = _tmp_5 != 0;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReminderDueDate);
            final Date _tmpReminderDueDate;
            _tmpReminderDueDate = __dateConverter.parse(_tmp_6);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCreatedAt);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __dateConverter.parse(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfUpdatedAt);
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __dateConverter.parse(_tmp_8);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            final SyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            final SyncStatus _tmpSyncStatusBeforeLock;
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_11);
            final boolean _tmpInTrash;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfInTrash);
            _tmpInTrash = _tmp_12 != 0;
            final String _tmpPreviousEwsFolderId;
            _tmpPreviousEwsFolderId = _cursor.getString(_cursorIndexOfPreviousEwsFolderId);
            final Integer _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            }
            final String _tmpInternalId;
            _tmpInternalId = _cursor.getString(_cursorIndexOfInternalId);
            final String _tmpCustomJson;
            _tmpCustomJson = _cursor.getString(_cursorIndexOfCustomJson);
            final boolean _tmpIsOwn;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfReccurence)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfReccurence);
            }
            final RecurrencyType _tmpReccurence;
            _tmpReccurence = __recurrenceTypeConverter.parse(_tmp_14);
            final Integer _tmpReccurenceInterval;
            if (_cursor.isNull(_cursorIndexOfReccurenceInterval)) {
              _tmpReccurenceInterval = null;
            } else {
              _tmpReccurenceInterval = _cursor.getInt(_cursorIndexOfReccurenceInterval);
            }
            final String _tmpReccurenceDaysOfWeek;
            _tmpReccurenceDaysOfWeek = _cursor.getString(_cursorIndexOfReccurenceDaysOfWeek);
            final Integer _tmpReccurenceDayOfMonth;
            if (_cursor.isNull(_cursorIndexOfReccurenceDayOfMonth)) {
              _tmpReccurenceDayOfMonth = null;
            } else {
              _tmpReccurenceDayOfMonth = _cursor.getInt(_cursorIndexOfReccurenceDayOfMonth);
            }
            final Integer _tmpReccurenceDayOfWeekIndex;
            if (_cursor.isNull(_cursorIndexOfReccurenceDayOfWeekIndex)) {
              _tmpReccurenceDayOfWeekIndex = null;
            } else {
              _tmpReccurenceDayOfWeekIndex = _cursor.getInt(_cursorIndexOfReccurenceDayOfWeekIndex);
            }
            final Integer _tmpReccurenceMonth;
            if (_cursor.isNull(_cursorIndexOfReccurenceMonth)) {
              _tmpReccurenceMonth = null;
            } else {
              _tmpReccurenceMonth = _cursor.getInt(_cursorIndexOfReccurenceMonth);
            }
            final String _tmpReccurenceStartDate;
            _tmpReccurenceStartDate = _cursor.getString(_cursorIndexOfReccurenceStartDate);
            final String _tmpReccurenceEndDate;
            _tmpReccurenceEndDate = _cursor.getString(_cursorIndexOfReccurenceEndDate);
            final Integer _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getInt(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            _result = new Task(_tmpId,_tmpBody,_tmpPlainText,_tmpFolderId,_tmpImportance,_tmpTaskStatus,_tmpDueDate,_tmpDueDateSorted,_tmpStartDate,_tmpCompleteDate,_tmpReminderSet,_tmpReminderDueDate,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpInTrash,_tmpPreviousEwsFolderId,_tmpOrderId,_tmpInternalId,_tmpCustomJson,_tmpIsOwn,_tmpReccurence,_tmpReccurenceInterval,_tmpReccurenceDaysOfWeek,_tmpReccurenceDayOfMonth,_tmpReccurenceDayOfWeekIndex,_tmpReccurenceMonth,_tmpReccurenceStartDate,_tmpReccurenceEndDate,_tmpCloudSyncId,_tmpCloudSyncChangeKey);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Resolves to every task whose task_folder_id equals folderId, as a list that is empty, not
  // null, when the folder has no tasks. Rows with a NULL folder id never match, and with no ORDER
  // BY the list is not sorted by task_order_id.
  @Override
  public Object findByFolderId(final long folderId, Continuation<? super List<Task>> continuation) {
    final String _sql = "SELECT * FROM task WHERE task_folder_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_task_id");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "task_body");
          final int _cursorIndexOfPlainText = CursorUtil.getColumnIndexOrThrow(_cursor, "task_plain_text");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_folder_id");
          final int _cursorIndexOfImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_task_status");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_date");
          final int _cursorIndexOfDueDateSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_date_sorted");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_start_date");
          final int _cursorIndexOfCompleteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_complete_date");
          final int _cursorIndexOfIsReminderSet = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_reminder_set");
          final int _cursorIndexOfReminderDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reminder_due_date");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_lastmod_date");
          final int _cursorIndexOfEwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_external_id");
          final int _cursorIndexOfChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_external_change_key");
          final int _cursorIndexOfJustCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "task_just_created");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_status");
          final int _cursorIndexOfSyncStatusBeforeLock = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_status_before_lock");
          final int _cursorIndexOfInTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "task_in_trash");
          final int _cursorIndexOfPreviousEwsFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_prev_ext_folder_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_order_id");
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_internal_id");
          final int _cursorIndexOfCustomJson = CursorUtil.getColumnIndexOrThrow(_cursor, "task_custom_json");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_own");
          final int _cursorIndexOfReccurence = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence");
          final int _cursorIndexOfReccurenceInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_interval");
          final int _cursorIndexOfReccurenceDaysOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_days_of_week");
          final int _cursorIndexOfReccurenceDayOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_day_of_month");
          final int _cursorIndexOfReccurenceDayOfWeekIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_day_of_week_index");
          final int _cursorIndexOfReccurenceMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_month");
          final int _cursorIndexOfReccurenceStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_start_date");
          final int _cursorIndexOfReccurenceEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_reccurence_end_date");
          final int _cursorIndexOfCloudSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_cloudsync_id");
          final int _cursorIndexOfCloudSyncChangeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_cloudsync_change_key");
          // Pre-sizing with getCount gives the list room for every matched row, so adding never
          // has to grow it.
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          // The cursor starts before the first row, so the loop visits each row once; with three
          // matching tasks it runs three times and the list ends with three entries.
          while(_cursor.moveToNext()) {
            final Task _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final String _tmpPlainText;
            _tmpPlainText = _cursor.getString(_cursorIndexOfPlainText);
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfImportance)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfImportance);
            }
            final Importance _tmpImportance;
            _tmpImportance = __importanceConverter.parse(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTaskStatus);
            }
            final TaskStatus _tmpTaskStatus;
            _tmpTaskStatus = __taskStatusConverter.parse(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDueDate);
            final Date _tmpDueDate;
            _tmpDueDate = __dateConverter.parse(_tmp_2);
            final String _tmpDueDateSorted;
            _tmpDueDateSorted = _cursor.getString(_cursorIndexOfDueDateSorted);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfStartDate);
            final Date _tmpStartDate;
            _tmpStartDate = __dateConverter.parse(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCompleteDate);
            final Date _tmpCompleteDate;
            _tmpCompleteDate = __dateConverter.parse(_tmp_4);
            final boolean _tmpReminderSet;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsReminderSet);
            _tmpReminderSet = _tmp_5 != 0;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReminderDueDate);
            final Date _tmpReminderDueDate;
            _tmpReminderDueDate = __dateConverter.parse(_tmp_6);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCreatedAt);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __dateConverter.parse(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfUpdatedAt);
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __dateConverter.parse(_tmp_8);
            final String _tmpEwsId;
            _tmpEwsId = _cursor.getString(_cursorIndexOfEwsId);
            final String _tmpChangeKey;
            _tmpChangeKey = _cursor.getString(_cursorIndexOfChangeKey);
            final boolean _tmpJustCreated;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfJustCreated);
            _tmpJustCreated = _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            final SyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __syncStatusConverter.parse(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfSyncStatusBeforeLock)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfSyncStatusBeforeLock);
            }
            final SyncStatus _tmpSyncStatusBeforeLock;
            _tmpSyncStatusBeforeLock = __syncStatusConverter.parse(_tmp_11);
            final boolean _tmpInTrash;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfInTrash);
            _tmpInTrash = _tmp_12 != 0;
            final String _tmpPreviousEwsFolderId;
            _tmpPreviousEwsFolderId = _cursor.getString(_cursorIndexOfPreviousEwsFolderId);
            final Integer _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            }
            final String _tmpInternalId;
            _tmpInternalId = _cursor.getString(_cursorIndexOfInternalId);
            final String _tmpCustomJson;
            _tmpCustomJson = _cursor.getString(_cursorIndexOfCustomJson);
            final boolean _tmpIsOwn;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfReccurence)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfReccurence);
            }
            final RecurrencyType _tmpReccurence;
            _tmpReccurence = __recurrenceTypeConverter.parse(_tmp_14);
            final Integer _tmpReccurenceInterval;
            if (_cursor.isNull(_cursorIndexOfReccurenceInterval)) {
              _tmpReccurenceInterval = null;
            } else {
              _tmpReccurenceInterval = _cursor.getInt(_cursorIndexOfReccurenceInterval);
            }
            final String _tmpReccurenceDaysOfWeek;
            _tmpReccurenceDaysOfWeek = _cursor.getString(_cursorIndexOfReccurenceDaysOfWeek);
            final Integer _tmpReccurenceDayOfMonth;
            if (_cursor.isNull(_cursorIndexOfReccurenceDayOfMonth)) {
              _tmpReccurenceDayOfMonth = null;
            } else {
              _tmpReccurenceDayOfMonth = _cursor.getInt(_cursorIndexOfReccurenceDayOfMonth);
            }
            final Integer _tmpReccurenceDayOfWeekIndex;
            if (_cursor.isNull(_cursorIndexOfReccurenceDayOfWeekIndex)) {
              _tmpReccurenceDayOfWeekIndex = null;
            } else {
              _tmpReccurenceDayOfWeekIndex = _cursor.getInt(_cursorIndexOfReccurenceDayOfWeekIndex);
            }
            final Integer _tmpReccurenceMonth;
            if (_cursor.isNull(_cursorIndexOfReccurenceMonth)) {
              _tmpReccurenceMonth = null;
            } else {
              _tmpReccurenceMonth = _cursor.getInt(_cursorIndexOfReccurenceMonth);
            }
            final String _tmpReccurenceStartDate;
            _tmpReccurenceStartDate = _cursor.getString(_cursorIndexOfReccurenceStartDate);
            final String _tmpReccurenceEndDate;
            _tmpReccurenceEndDate = _cursor.getString(_cursorIndexOfReccurenceEndDate);
            final Integer _tmpCloudSyncId;
            if (_cursor.isNull(_cursorIndexOfCloudSyncId)) {
              _tmpCloudSyncId = null;
            } else {
              _tmpCloudSyncId = _cursor.getInt(_cursorIndexOfCloudSyncId);
            }
            final String _tmpCloudSyncChangeKey;
            _tmpCloudSyncChangeKey = _cursor.getString(_cursorIndexOfCloudSyncChangeKey);
            // Each pass builds a new Task with the same 36-argument order as findById.
            _item = new Task(_tmpId,_tmpBody,_tmpPlainText,_tmpFolderId,_tmpImportance,_tmpTaskStatus,_tmpDueDate,_tmpDueDateSorted,_tmpStartDate,_tmpCompleteDate,_tmpReminderSet,_tmpReminderDueDate,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpEwsId,_tmpChangeKey,_tmpJustCreated,_tmpSyncStatus,_tmpSyncStatusBeforeLock,_tmpInTrash,_tmpPreviousEwsFolderId,_tmpOrderId,_tmpInternalId,_tmpCustomJson,_tmpIsOwn,_tmpReccurence,_tmpReccurenceInterval,_tmpReccurenceDaysOfWeek,_tmpReccurenceDayOfMonth,_tmpReccurenceDayOfWeekIndex,_tmpReccurenceMonth,_tmpReccurenceStartDate,_tmpReccurenceEndDate,_tmpCloudSyncId,_tmpCloudSyncChangeKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Runs on the caller's thread and returns the open cursor directly; nothing is mapped to Task,
  // so the caller reads the columns by name and must close the cursor.
  @Override
  public Cursor findJustCreated(final long folderId, final SyncStatus syncStatus) {
    // Matches rows saved with the just-created flag stored as 1 that belong to folderId, already
    // have an external id and carry exactly the given sync status.
    final String _sql = "SELECT * FROM task WHERE task_just_created = 1 AND task_folder_id = ? AND task_external_id IS NOT NULL AND task_sync_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    _argIndex = 2;
    // The status is converted to the integer the table stores; a null result from the converter
    // binds NULL, and task_sync_status = NULL matches no row, so the cursor comes back empty.
    final Integer _tmp = __syncStatusConverter.convert(syncStatus);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Unlike the suspending readers, this query runs at once on the calling thread, outside
    // CoroutinesRoom and without a transaction.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  // Returns the highest task_order_id in the folder as an int, read synchronously on the calling
  // thread.
  @Override
  public int getLastPosition(final long folderId) {
    // MAX skips NULL order ids; order ids 2, 5 and NULL give 5. With no rows, or only NULL order
    // ids, in the folder, MAX yields a single NULL.
    final String _sql = "SELECT MAX(task_order_id) FROM task WHERE task_folder_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    // Throws when called while a suspending transaction is active on the current coroutine
    // context, which keeps this blocking read from running beside that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // An aggregate without GROUP BY yields exactly one row, so moveToFirst succeeds even for an
      // empty folder; the else branch is reached only if the cursor has no rows.
      if(_cursor.moveToFirst()) {
        // Column 0 is the MAX value read as an int; for an empty folder it is NULL, and the int
        // comes from getInt's handling of NULL, not from the else branch.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Executes a query the caller built with its own SQL and bindings and returns the open cursor;
  // nothing here checks the SQL, maps rows or closes the cursor, so all of that falls to the
  // caller.
  @Override
  public Cursor findAll(SupportSQLiteQuery squery) {
    return __db.query(squery);
  }
}
