/*
 * Defines the SQLite schema behind the notes and tasks store and hands it to Room.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops, validates and opens the
 * eight tables notebook, folder, smart_folder, note, notepreview, notebody, task and attachment.
 * Room calls that delegate when the file is first created, upgraded or opened. validateMigration
 * rejects any upgrade that leaves a table in a different shape from what createAllTables would
 * build. createInvalidationTracker lists the same tables so observers hear about writes,
 * clearAllTables empties them in one transaction, and each DAO accessor lazily builds and caches
 * one implementation bound to this database.
 */
package com.lormevio.notate.data.storage.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lormevio.notate.data.storage.db.dao.AttachmentDao;
import com.lormevio.notate.data.storage.db.dao.AttachmentDao_Impl;
import com.lormevio.notate.data.storage.db.dao.FolderDao;
import com.lormevio.notate.data.storage.db.dao.FolderDao_Impl;
import com.lormevio.notate.data.storage.db.dao.NoteBodyDao;
import com.lormevio.notate.data.storage.db.dao.NoteBodyDao_Impl;
import com.lormevio.notate.data.storage.db.dao.NoteDao;
import com.lormevio.notate.data.storage.db.dao.NoteDao_Impl;
import com.lormevio.notate.data.storage.db.dao.NotePreviewDao;
import com.lormevio.notate.data.storage.db.dao.NotePreviewDao_Impl;
import com.lormevio.notate.data.storage.db.dao.NotebookDao;
import com.lormevio.notate.data.storage.db.dao.NotebookDao_Impl;
import com.lormevio.notate.data.storage.db.dao.SmartFolderDao;
import com.lormevio.notate.data.storage.db.dao.SmartFolderDao_Impl;
import com.lormevio.notate.data.storage.db.dao.TaskDao;
import com.lormevio.notate.data.storage.db.dao.TaskDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The table layout, version and identity hash must stay in step across createAllTables,
 * validateMigration, createInvalidationTracker and clearAllTables. Changing a column in one place
 * without the others makes opening an upgraded database throw, or leaves observers unaware of
 * changes to a table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances stay null until the matching accessor first runs. They are volatile so
  // that a thread which reads a non-null reference outside the lock also sees a fully constructed
  // object.
  private volatile NotebookDao _notebookDao;

  // Cache for folderDao(), filled at most once under the database lock.
  private volatile FolderDao _folderDao;

  // Cache for smartFolderDao(), filled at most once under the database lock.
  private volatile SmartFolderDao _smartFolderDao;

  // Cache for noteDao(), filled at most once under the database lock.
  private volatile NoteDao _noteDao;

  // Cache for taskDao(), filled at most once under the database lock.
  private volatile TaskDao _taskDao;

  // Cache for noteBodyDao(), filled at most once under the database lock.
  private volatile NoteBodyDao _noteBodyDao;

  // Cache for notePreviewDao(), filled at most once under the database lock.
  private volatile NotePreviewDao _notePreviewDao;

  // Cache for attachmentDao(), filled at most once under the database lock.
  private volatile AttachmentDao _attachmentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number 17 is the schema version that Room compares with the version stored in the file
    // to choose between create, migrate or a plain open. The first hex string passed after the
    // delegate is the identity hash that createAllTables writes into room_master_table, so the two
    // must be identical. The second is an older form of hash that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a brand-new file or after dropAllTables. IF NOT EXISTS keeps a rerun from
        // failing on a table that is already there. Every table uses an AUTOINCREMENT integer key,
        // so SQLite never hands out an id that was used before, even after its row is deleted.
        // Dates are stored as TEXT, so their ordering depends on the string format the DAOs write.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notebook` (`notebook_notebook_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notebook_external_password` TEXT, `notebook_external_url` TEXT, `notebook_external_user` TEXT, `notebook_created_date` TEXT NOT NULL, `notebook_lastmod_date` TEXT NOT NULL, `notebook_name` TEXT NOT NULL, `notebook_sync_status` INTEGER NOT NULL, `notebook_type` INTEGER NOT NULL, `notebook_external_email` TEXT, `notebook_tasks_sync_status` INTEGER NOT NULL, `server_version` TEXT NOT NULL)");
        // Links such as folder_notebook_id and folder_parent_folder_id are plain INTEGER columns
        // with no REFERENCES clause. SQLite therefore does not check that the target row exists
        // and does not cascade deletes. A nullable folder_parent_folder_id allows a folder with no
        // parent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`folder_folder_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folder_parent_folder_id` INTEGER, `folder_external_hierarchy_sync_status` TEXT, `folder_external_items_sync_status` TEXT, `folder_notebook_id` INTEGER NOT NULL, `folder_name` TEXT NOT NULL, `folder_created_date` TEXT NOT NULL, `folder_lastmod_date` TEXT NOT NULL, `folder_external_id` TEXT, `folder_external_change_key` TEXT, `folder_just_created` INTEGER NOT NULL, `folder_sync_status` INTEGER, `folder_sync_status_before_lock` INTEGER, `folder_is_user_call_update` INTEGER NOT NULL, `folder_shared` INTEGER NOT NULL, `folder_share_accepted` INTEGER NOT NULL, `_share_owner` TEXT, `folder_class` INTEGER NOT NULL, `folder_cloudsync_id` INTEGER, `folder_cloudsync_change_key` TEXT, `folder_cloudsync_hierarchy_sync_status` TEXT, `folder_cloudsync_items_sync_status` TEXT)");
        // Every smart_folder column except the key, filter_text and filter_folder is NOT NULL, so
        // an insert must supply a value for each of them. The nullable smart_folder_filter_folder
        // can be left empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `smart_folder` (`smart_folder_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `smart_folder_name` TEXT NOT NULL, `smart_folder_sort_type` INTEGER NOT NULL, `smart_folder_filter_text` TEXT, `smart_folder_filter_audio` INTEGER NOT NULL, `smart_folder_filter_image` INTEGER NOT NULL, `smart_folder_filter_video` INTEGER NOT NULL, `smart_folder_filter_document` INTEGER NOT NULL, `smart_folder_filter_pdf_document` INTEGER NOT NULL, `smart_folder_filter_fav` INTEGER NOT NULL, `smart_folder_filter_shared_by_me` INTEGER NOT NULL, `smart_folder_filter_share_with_me` INTEGER NOT NULL, `smart_folder_sort_direction` INTEGER NOT NULL, `smart_folder_filter_date` INTEGER NOT NULL, `smart_folder_filter_date_range` INTEGER NOT NULL, `smart_folder_filter_completed` INTEGER NOT NULL, `smart_folder_filter_incompleted` INTEGER NOT NULL, `smart_folder_filter_high_priority` INTEGER NOT NULL, `smart_folder_filter_normal_priority` INTEGER NOT NULL, `smart_folder_filter_low_priority` INTEGER NOT NULL, `smart_folder_filter_with_reminder` INTEGER NOT NULL, `smart_folder_filter_without_reminder` INTEGER NOT NULL, `smart_folder_filter_folder` INTEGER, `smart_folder_class` INTEGER NOT NULL)");
        // The note row points to its body and preview through note_note_body_id and
        // note_note_preview_id. notebody and notepreview each carry a note id back, so the link is
        // stored in both directions and nothing keeps the two directions agreeing. note_body_hash
        // is NOT NULL, so every note row needs a hash string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`note_note_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `note_is_favorite` INTEGER, `note_location_lat` REAL, `note_location_lon` REAL, `note_location_name` TEXT, `note_note_body_id` INTEGER, `note_folder_id` INTEGER, `note_note_preview_id` INTEGER, `note_name` TEXT, `note_created_date` TEXT NOT NULL, `note_lastmod_date` TEXT NOT NULL, `note_external_id` TEXT, `note_external_change_key` TEXT, `note_just_created` INTEGER NOT NULL, `note_sync_status` INTEGER, `note_sync_status_before_lock` INTEGER, `note_is_own` INTEGER NOT NULL, `note_in_trash` INTEGER NOT NULL, `note_prev_ext_folder_id` TEXT, `note_cloudsync_id` INTEGER, `note_cloudsync_change_key` TEXT, `note_custom_json` TEXT, `note_internal_id` TEXT, `note_body_hash` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notepreview` (`notepreview_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notepreview_path` TEXT, `notepreview_created_date` TEXT, `notepreview_note_id` INTEGER)");
        // notebody_data is a nullable BLOB, so a body row may hold plain text only, raw bytes
        // only, or neither. notebody_type is the only required column besides the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notebody` (`notebody_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notebody_data` BLOB, `notebody_plain_text` TEXT, `notebody_type` INTEGER NOT NULL, `notebody_note_id` INTEGER, `notebody_descriptions` TEXT)");
        // task_due_date is nullable but task_due_date_sorted is NOT NULL, so every task row needs
        // a sort value even when it has no due date. The recurrence detail columns are nullable,
        // while task_reccurence itself is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task` (`task_task_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_body` TEXT, `task_plain_text` TEXT, `task_folder_id` INTEGER, `task_importance` INTEGER NOT NULL, `task_task_status` INTEGER NOT NULL, `task_due_date` TEXT, `task_due_date_sorted` TEXT NOT NULL, `task_start_date` TEXT, `task_complete_date` TEXT, `task_is_reminder_set` INTEGER NOT NULL, `task_reminder_due_date` TEXT, `task_name` TEXT, `task_created_date` TEXT NOT NULL, `task_lastmod_date` TEXT NOT NULL, `task_external_id` TEXT, `task_external_change_key` TEXT, `task_just_created` INTEGER NOT NULL, `task_sync_status` INTEGER, `task_sync_status_before_lock` INTEGER, `task_in_trash` INTEGER NOT NULL, `task_prev_ext_folder_id` TEXT, `task_order_id` INTEGER, `task_internal_id` TEXT, `task_custom_json` TEXT, `task_is_own` INTEGER NOT NULL, `task_reccurence` INTEGER NOT NULL, `task_reccurence_interval` INTEGER, `task_reccurence_days_of_week` TEXT, `task_reccurence_day_of_month` INTEGER, `task_reccurence_day_of_week_index` INTEGER, `task_reccurence_month` INTEGER, `task_reccurence_start_date` TEXT, `task_reccurence_end_date` TEXT, `task_cloudsync_id` INTEGER, `task_cloudsync_change_key` TEXT)");
        // All attachment columns except the key are nullable. attachment_note_id ties an
        // attachment to a note without any constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`attachment_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attachment_internal_id` TEXT, `attachment_external_id` TEXT, `attachment_name` TEXT, `attachment_description` TEXT, `attachment_location` TEXT, `attachment_type` TEXT, `attachment_note_id` INTEGER)");
        // room_master_table holds Room's record of the schema identity. It is absent from
        // dropAllTables, the invalidation tracker and clearAllTables, so only the following INSERT
        // OR REPLACE ever changes it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps a single row and overwrites it on a rerun. If
        // this string differs from the hash given to RoomOpenHelper below, Room refuses the next
        // open because it cannot verify the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2b6b3191aa2e450cb7bba0801826751e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the eight entity tables and all their rows. Room calls this when no migration path
        // exists and destructive fallback is allowed, and then rebuilds the tables through
        // createAllTables. room_master_table is left in place, and createAllTables overwrites its
        // row.
        _db.execSQL("DROP TABLE IF EXISTS `notebook`");
        _db.execSQL("DROP TABLE IF EXISTS `folder`");
        _db.execSQL("DROP TABLE IF EXISTS `smart_folder`");
        _db.execSQL("DROP TABLE IF EXISTS `note`");
        _db.execSQL("DROP TABLE IF EXISTS `notepreview`");
        _db.execSQL("DROP TABLE IF EXISTS `notebody`");
        _db.execSQL("DROP TABLE IF EXISTS `task`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, so the callbacks registered in the
        // configuration see the empty tables. The null check covers a database built with no
        // callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored first and invalidation tracking starts before the user
        // callbacks run. A callback that writes data on open therefore already produces change
        // notifications.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any full-text-search sync triggers Room left on the file before migrations alter
        // the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No post-migration work is needed here; the resulting shape is checked in
      // validateMigration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // After migrations run, each table on disk is read back and compared with the expected
        // shape built here. The first mismatch throws IllegalStateException with both descriptions
        // and aborts the open, so a migration must produce exactly these columns. In each Column
        // the boolean means NOT NULL and the last number is the column's position in the primary
        // key, with 0 meaning not part of it. This map is sized for the twelve notebook columns.
        final HashMap<String, TableInfo.Column> _columnsNotebook = new HashMap<String, TableInfo.Column>(12);
        // Worked example: true and 1 mean notebook_notebook_id is NOT NULL and the first and only
        // primary-key column. This matches INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL in the
        // CREATE statement. A migration that built it as a nullable plain INTEGER column would
        // fail here.
        _columnsNotebook.put("notebook_notebook_id", new TableInfo.Column("notebook_notebook_id", "INTEGER", true, 1));
        // false and 0 mean the column is nullable and outside the key, matching the bare TEXT
        // column in the CREATE statement.
        _columnsNotebook.put("notebook_external_password", new TableInfo.Column("notebook_external_password", "TEXT", false, 0));
        _columnsNotebook.put("notebook_external_url", new TableInfo.Column("notebook_external_url", "TEXT", false, 0));
        _columnsNotebook.put("notebook_external_user", new TableInfo.Column("notebook_external_user", "TEXT", false, 0));
        _columnsNotebook.put("notebook_created_date", new TableInfo.Column("notebook_created_date", "TEXT", true, 0));
        _columnsNotebook.put("notebook_lastmod_date", new TableInfo.Column("notebook_lastmod_date", "TEXT", true, 0));
        _columnsNotebook.put("notebook_name", new TableInfo.Column("notebook_name", "TEXT", true, 0));
        _columnsNotebook.put("notebook_sync_status", new TableInfo.Column("notebook_sync_status", "INTEGER", true, 0));
        _columnsNotebook.put("notebook_type", new TableInfo.Column("notebook_type", "INTEGER", true, 0));
        _columnsNotebook.put("notebook_external_email", new TableInfo.Column("notebook_external_email", "TEXT", false, 0));
        _columnsNotebook.put("notebook_tasks_sync_status", new TableInfo.Column("notebook_tasks_sync_status", "INTEGER", true, 0));
        _columnsNotebook.put("server_version", new TableInfo.Column("server_version", "TEXT", true, 0));
        // The empty sets declare that notebook has no foreign keys and no indices. A migration
        // that adds either one makes the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotebook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotebook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotebook = new TableInfo("notebook", _columnsNotebook, _foreignKeysNotebook, _indicesNotebook);
        // Reads the live column list from the database being opened. A missing table yields no
        // columns and cannot equal the expected shape.
        final TableInfo _existingNotebook = TableInfo.read(_db, "notebook");
        // equals compares the table name, columns, foreign keys and indices. The message prints
        // both the expected and the found shape so the differing column can be located.
        if (!_infoNotebook.equals(_existingNotebook)) {
          throw new IllegalStateException("Migration didn't properly handle notebook(com.lormevio.notate.data.storage.db.model.Notebook).\n"
                  + " Expected:\n" + _infoNotebook + "\n"
                  + " Found:\n" + _existingNotebook);
        }
        // Same check for folder, with its map sized for twenty-two columns. _share_owner is keyed
        // under that exact name because the CREATE statement uses it, and every key must match the
        // on-disk column name.
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(22);
        _columnsFolder.put("folder_folder_id", new TableInfo.Column("folder_folder_id", "INTEGER", true, 1));
        _columnsFolder.put("folder_parent_folder_id", new TableInfo.Column("folder_parent_folder_id", "INTEGER", false, 0));
        _columnsFolder.put("folder_external_hierarchy_sync_status", new TableInfo.Column("folder_external_hierarchy_sync_status", "TEXT", false, 0));
        _columnsFolder.put("folder_external_items_sync_status", new TableInfo.Column("folder_external_items_sync_status", "TEXT", false, 0));
        _columnsFolder.put("folder_notebook_id", new TableInfo.Column("folder_notebook_id", "INTEGER", true, 0));
        _columnsFolder.put("folder_name", new TableInfo.Column("folder_name", "TEXT", true, 0));
        _columnsFolder.put("folder_created_date", new TableInfo.Column("folder_created_date", "TEXT", true, 0));
        _columnsFolder.put("folder_lastmod_date", new TableInfo.Column("folder_lastmod_date", "TEXT", true, 0));
        _columnsFolder.put("folder_external_id", new TableInfo.Column("folder_external_id", "TEXT", false, 0));
        _columnsFolder.put("folder_external_change_key", new TableInfo.Column("folder_external_change_key", "TEXT", false, 0));
        _columnsFolder.put("folder_just_created", new TableInfo.Column("folder_just_created", "INTEGER", true, 0));
        _columnsFolder.put("folder_sync_status", new TableInfo.Column("folder_sync_status", "INTEGER", false, 0));
        _columnsFolder.put("folder_sync_status_before_lock", new TableInfo.Column("folder_sync_status_before_lock", "INTEGER", false, 0));
        _columnsFolder.put("folder_is_user_call_update", new TableInfo.Column("folder_is_user_call_update", "INTEGER", true, 0));
        _columnsFolder.put("folder_shared", new TableInfo.Column("folder_shared", "INTEGER", true, 0));
        _columnsFolder.put("folder_share_accepted", new TableInfo.Column("folder_share_accepted", "INTEGER", true, 0));
        _columnsFolder.put("_share_owner", new TableInfo.Column("_share_owner", "TEXT", false, 0));
        _columnsFolder.put("folder_class", new TableInfo.Column("folder_class", "INTEGER", true, 0));
        _columnsFolder.put("folder_cloudsync_id", new TableInfo.Column("folder_cloudsync_id", "INTEGER", false, 0));
        _columnsFolder.put("folder_cloudsync_change_key", new TableInfo.Column("folder_cloudsync_change_key", "TEXT", false, 0));
        _columnsFolder.put("folder_cloudsync_hierarchy_sync_status", new TableInfo.Column("folder_cloudsync_hierarchy_sync_status", "TEXT", false, 0));
        _columnsFolder.put("folder_cloudsync_items_sync_status", new TableInfo.Column("folder_cloudsync_items_sync_status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(_db, "folder");
        if (!_infoFolder.equals(_existingFolder)) {
          throw new IllegalStateException("Migration didn't properly handle folder(com.lormevio.notate.data.storage.db.model.Folder).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        // Same check for smart_folder. Each filter flag must come out of a migration as INTEGER
        // NOT NULL, except smart_folder_filter_folder, which must stay nullable.
        final HashMap<String, TableInfo.Column> _columnsSmartFolder = new HashMap<String, TableInfo.Column>(24);
        _columnsSmartFolder.put("smart_folder_id", new TableInfo.Column("smart_folder_id", "INTEGER", true, 1));
        _columnsSmartFolder.put("smart_folder_name", new TableInfo.Column("smart_folder_name", "TEXT", true, 0));
        _columnsSmartFolder.put("smart_folder_sort_type", new TableInfo.Column("smart_folder_sort_type", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_text", new TableInfo.Column("smart_folder_filter_text", "TEXT", false, 0));
        _columnsSmartFolder.put("smart_folder_filter_audio", new TableInfo.Column("smart_folder_filter_audio", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_image", new TableInfo.Column("smart_folder_filter_image", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_video", new TableInfo.Column("smart_folder_filter_video", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_document", new TableInfo.Column("smart_folder_filter_document", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_pdf_document", new TableInfo.Column("smart_folder_filter_pdf_document", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_fav", new TableInfo.Column("smart_folder_filter_fav", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_shared_by_me", new TableInfo.Column("smart_folder_filter_shared_by_me", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_share_with_me", new TableInfo.Column("smart_folder_filter_share_with_me", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_sort_direction", new TableInfo.Column("smart_folder_sort_direction", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_date", new TableInfo.Column("smart_folder_filter_date", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_date_range", new TableInfo.Column("smart_folder_filter_date_range", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_completed", new TableInfo.Column("smart_folder_filter_completed", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_incompleted", new TableInfo.Column("smart_folder_filter_incompleted", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_high_priority", new TableInfo.Column("smart_folder_filter_high_priority", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_normal_priority", new TableInfo.Column("smart_folder_filter_normal_priority", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_low_priority", new TableInfo.Column("smart_folder_filter_low_priority", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_with_reminder", new TableInfo.Column("smart_folder_filter_with_reminder", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_without_reminder", new TableInfo.Column("smart_folder_filter_without_reminder", "INTEGER", true, 0));
        _columnsSmartFolder.put("smart_folder_filter_folder", new TableInfo.Column("smart_folder_filter_folder", "INTEGER", false, 0));
        _columnsSmartFolder.put("smart_folder_class", new TableInfo.Column("smart_folder_class", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmartFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmartFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmartFolder = new TableInfo("smart_folder", _columnsSmartFolder, _foreignKeysSmartFolder, _indicesSmartFolder);
        final TableInfo _existingSmartFolder = TableInfo.read(_db, "smart_folder");
        if (!_infoSmartFolder.equals(_existingSmartFolder)) {
          throw new IllegalStateException("Migration didn't properly handle smart_folder(com.lormevio.notate.data.storage.db.model.SmartFolder).\n"
                  + " Expected:\n" + _infoSmartFolder + "\n"
                  + " Found:\n" + _existingSmartFolder);
        }
        // Same check for note. Adding note_body_hash to an existing table with ALTER TABLE needs a
        // default value, because SQLite rejects adding a NOT NULL column without one.
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(24);
        _columnsNote.put("note_note_id", new TableInfo.Column("note_note_id", "INTEGER", true, 1));
        _columnsNote.put("note_is_favorite", new TableInfo.Column("note_is_favorite", "INTEGER", false, 0));
        _columnsNote.put("note_location_lat", new TableInfo.Column("note_location_lat", "REAL", false, 0));
        _columnsNote.put("note_location_lon", new TableInfo.Column("note_location_lon", "REAL", false, 0));
        _columnsNote.put("note_location_name", new TableInfo.Column("note_location_name", "TEXT", false, 0));
        _columnsNote.put("note_note_body_id", new TableInfo.Column("note_note_body_id", "INTEGER", false, 0));
        _columnsNote.put("note_folder_id", new TableInfo.Column("note_folder_id", "INTEGER", false, 0));
        _columnsNote.put("note_note_preview_id", new TableInfo.Column("note_note_preview_id", "INTEGER", false, 0));
        _columnsNote.put("note_name", new TableInfo.Column("note_name", "TEXT", false, 0));
        _columnsNote.put("note_created_date", new TableInfo.Column("note_created_date", "TEXT", true, 0));
        _columnsNote.put("note_lastmod_date", new TableInfo.Column("note_lastmod_date", "TEXT", true, 0));
        _columnsNote.put("note_external_id", new TableInfo.Column("note_external_id", "TEXT", false, 0));
        _columnsNote.put("note_external_change_key", new TableInfo.Column("note_external_change_key", "TEXT", false, 0));
        _columnsNote.put("note_just_created", new TableInfo.Column("note_just_created", "INTEGER", true, 0));
        _columnsNote.put("note_sync_status", new TableInfo.Column("note_sync_status", "INTEGER", false, 0));
        _columnsNote.put("note_sync_status_before_lock", new TableInfo.Column("note_sync_status_before_lock", "INTEGER", false, 0));
        _columnsNote.put("note_is_own", new TableInfo.Column("note_is_own", "INTEGER", true, 0));
        _columnsNote.put("note_in_trash", new TableInfo.Column("note_in_trash", "INTEGER", true, 0));
        _columnsNote.put("note_prev_ext_folder_id", new TableInfo.Column("note_prev_ext_folder_id", "TEXT", false, 0));
        _columnsNote.put("note_cloudsync_id", new TableInfo.Column("note_cloudsync_id", "INTEGER", false, 0));
        _columnsNote.put("note_cloudsync_change_key", new TableInfo.Column("note_cloudsync_change_key", "TEXT", false, 0));
        _columnsNote.put("note_custom_json", new TableInfo.Column("note_custom_json", "TEXT", false, 0));
        _columnsNote.put("note_internal_id", new TableInfo.Column("note_internal_id", "TEXT", false, 0));
        _columnsNote.put("note_body_hash", new TableInfo.Column("note_body_hash", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "note");
        if (!_infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle note(com.lormevio.notate.data.storage.db.model.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        // Same check for notepreview. All its columns other than the key must stay nullable.
        final HashMap<String, TableInfo.Column> _columnsNotePreview = new HashMap<String, TableInfo.Column>(4);
        _columnsNotePreview.put("notepreview_id", new TableInfo.Column("notepreview_id", "INTEGER", true, 1));
        _columnsNotePreview.put("notepreview_path", new TableInfo.Column("notepreview_path", "TEXT", false, 0));
        _columnsNotePreview.put("notepreview_created_date", new TableInfo.Column("notepreview_created_date", "TEXT", false, 0));
        _columnsNotePreview.put("notepreview_note_id", new TableInfo.Column("notepreview_note_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotePreview = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotePreview = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotePreview = new TableInfo("notepreview", _columnsNotePreview, _foreignKeysNotePreview, _indicesNotePreview);
        final TableInfo _existingNotePreview = TableInfo.read(_db, "notepreview");
        if (!_infoNotePreview.equals(_existingNotePreview)) {
          throw new IllegalStateException("Migration didn't properly handle notepreview(com.lormevio.notate.data.storage.db.model.NotePreview).\n"
                  + " Expected:\n" + _infoNotePreview + "\n"
                  + " Found:\n" + _existingNotePreview);
        }
        // Same check for notebody. notebody_data must be declared with type BLOB, because the type
        // name is part of the comparison.
        final HashMap<String, TableInfo.Column> _columnsNoteBody = new HashMap<String, TableInfo.Column>(6);
        _columnsNoteBody.put("notebody_id", new TableInfo.Column("notebody_id", "INTEGER", true, 1));
        _columnsNoteBody.put("notebody_data", new TableInfo.Column("notebody_data", "BLOB", false, 0));
        _columnsNoteBody.put("notebody_plain_text", new TableInfo.Column("notebody_plain_text", "TEXT", false, 0));
        _columnsNoteBody.put("notebody_type", new TableInfo.Column("notebody_type", "INTEGER", true, 0));
        _columnsNoteBody.put("notebody_note_id", new TableInfo.Column("notebody_note_id", "INTEGER", false, 0));
        _columnsNoteBody.put("notebody_descriptions", new TableInfo.Column("notebody_descriptions", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoteBody = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoteBody = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoteBody = new TableInfo("notebody", _columnsNoteBody, _foreignKeysNoteBody, _indicesNoteBody);
        final TableInfo _existingNoteBody = TableInfo.read(_db, "notebody");
        if (!_infoNoteBody.equals(_existingNoteBody)) {
          throw new IllegalStateException("Migration didn't properly handle notebody(com.lormevio.notate.data.storage.db.model.NoteBody).\n"
                  + " Expected:\n" + _infoNoteBody + "\n"
                  + " Found:\n" + _existingNoteBody);
        }
        // Same check for task, sized for its thirty-six columns. A migration that adds
        // task_due_date_sorted must also fill it for existing rows, since the column is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(36);
        _columnsTask.put("task_task_id", new TableInfo.Column("task_task_id", "INTEGER", true, 1));
        _columnsTask.put("task_body", new TableInfo.Column("task_body", "TEXT", false, 0));
        _columnsTask.put("task_plain_text", new TableInfo.Column("task_plain_text", "TEXT", false, 0));
        _columnsTask.put("task_folder_id", new TableInfo.Column("task_folder_id", "INTEGER", false, 0));
        _columnsTask.put("task_importance", new TableInfo.Column("task_importance", "INTEGER", true, 0));
        _columnsTask.put("task_task_status", new TableInfo.Column("task_task_status", "INTEGER", true, 0));
        _columnsTask.put("task_due_date", new TableInfo.Column("task_due_date", "TEXT", false, 0));
        _columnsTask.put("task_due_date_sorted", new TableInfo.Column("task_due_date_sorted", "TEXT", true, 0));
        _columnsTask.put("task_start_date", new TableInfo.Column("task_start_date", "TEXT", false, 0));
        _columnsTask.put("task_complete_date", new TableInfo.Column("task_complete_date", "TEXT", false, 0));
        _columnsTask.put("task_is_reminder_set", new TableInfo.Column("task_is_reminder_set", "INTEGER", true, 0));
        _columnsTask.put("task_reminder_due_date", new TableInfo.Column("task_reminder_due_date", "TEXT", false, 0));
        _columnsTask.put("task_name", new TableInfo.Column("task_name", "TEXT", false, 0));
        _columnsTask.put("task_created_date", new TableInfo.Column("task_created_date", "TEXT", true, 0));
        _columnsTask.put("task_lastmod_date", new TableInfo.Column("task_lastmod_date", "TEXT", true, 0));
        _columnsTask.put("task_external_id", new TableInfo.Column("task_external_id", "TEXT", false, 0));
        _columnsTask.put("task_external_change_key", new TableInfo.Column("task_external_change_key", "TEXT", false, 0));
        _columnsTask.put("task_just_created", new TableInfo.Column("task_just_created", "INTEGER", true, 0));
        _columnsTask.put("task_sync_status", new TableInfo.Column("task_sync_status", "INTEGER", false, 0));
        _columnsTask.put("task_sync_status_before_lock", new TableInfo.Column("task_sync_status_before_lock", "INTEGER", false, 0));
        _columnsTask.put("task_in_trash", new TableInfo.Column("task_in_trash", "INTEGER", true, 0));
        _columnsTask.put("task_prev_ext_folder_id", new TableInfo.Column("task_prev_ext_folder_id", "TEXT", false, 0));
        _columnsTask.put("task_order_id", new TableInfo.Column("task_order_id", "INTEGER", false, 0));
        _columnsTask.put("task_internal_id", new TableInfo.Column("task_internal_id", "TEXT", false, 0));
        _columnsTask.put("task_custom_json", new TableInfo.Column("task_custom_json", "TEXT", false, 0));
        _columnsTask.put("task_is_own", new TableInfo.Column("task_is_own", "INTEGER", true, 0));
        _columnsTask.put("task_reccurence", new TableInfo.Column("task_reccurence", "INTEGER", true, 0));
        _columnsTask.put("task_reccurence_interval", new TableInfo.Column("task_reccurence_interval", "INTEGER", false, 0));
        _columnsTask.put("task_reccurence_days_of_week", new TableInfo.Column("task_reccurence_days_of_week", "TEXT", false, 0));
        _columnsTask.put("task_reccurence_day_of_month", new TableInfo.Column("task_reccurence_day_of_month", "INTEGER", false, 0));
        _columnsTask.put("task_reccurence_day_of_week_index", new TableInfo.Column("task_reccurence_day_of_week_index", "INTEGER", false, 0));
        _columnsTask.put("task_reccurence_month", new TableInfo.Column("task_reccurence_month", "INTEGER", false, 0));
        _columnsTask.put("task_reccurence_start_date", new TableInfo.Column("task_reccurence_start_date", "TEXT", false, 0));
        _columnsTask.put("task_reccurence_end_date", new TableInfo.Column("task_reccurence_end_date", "TEXT", false, 0));
        _columnsTask.put("task_cloudsync_id", new TableInfo.Column("task_cloudsync_id", "INTEGER", false, 0));
        _columnsTask.put("task_cloudsync_change_key", new TableInfo.Column("task_cloudsync_change_key", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "task");
        if (!_infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle task(com.lormevio.notate.data.storage.db.model.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // The attachment check comes last. If it passes without throwing, every table matched and
        // the open continues.
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(8);
        _columnsAttachment.put("attachment_id", new TableInfo.Column("attachment_id", "INTEGER", true, 1));
        _columnsAttachment.put("attachment_internal_id", new TableInfo.Column("attachment_internal_id", "TEXT", false, 0));
        _columnsAttachment.put("attachment_external_id", new TableInfo.Column("attachment_external_id", "TEXT", false, 0));
        _columnsAttachment.put("attachment_name", new TableInfo.Column("attachment_name", "TEXT", false, 0));
        _columnsAttachment.put("attachment_description", new TableInfo.Column("attachment_description", "TEXT", false, 0));
        _columnsAttachment.put("attachment_location", new TableInfo.Column("attachment_location", "TEXT", false, 0));
        _columnsAttachment.put("attachment_type", new TableInfo.Column("attachment_type", "TEXT", false, 0));
        _columnsAttachment.put("attachment_note_id", new TableInfo.Column("attachment_note_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachment = new TableInfo("attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(_db, "attachment");
        if (!_infoAttachment.equals(_existingAttachment)) {
          throw new IllegalStateException("Migration didn't properly handle attachment(com.lormevio.notate.data.storage.db.model.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
      }
    }, "2b6b3191aa2e450cb7bba0801826751e", "197c88c902e517e5b8c99f72c2f21bab");
    // The helper gets the context and file name from the Room configuration, together with the
    // RoomOpenHelper callback built above. Create, upgrade and open events therefore reach the
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory chosen when the database was built creates the actual helper. No table is
    // touched until a connection is first requested from it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are registered, because createAllTables makes neither. The
    // table names listed must match those created above; writes to an omitted table would not
    // notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notebook","folder","smart_folder","note","notepreview","notebody","task","attachment");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting every row and then vacuuming can
    // take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction. If any delete fails, setTransactionSuccessful is
      // skipped and endTransaction rolls back every delete. The order does not matter because no
      // foreign keys link the tables.
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters untouched. If the last notebook id was 40, the
      // next notebook inserted after clearing gets 41.
      _db.execSQL("DELETE FROM `notebook`");
      _db.execSQL("DELETE FROM `folder`");
      _db.execSQL("DELETE FROM `smart_folder`");
      _db.execSQL("DELETE FROM `note`");
      _db.execSQL("DELETE FROM `notepreview`");
      _db.execSQL("DELETE FROM `notebody`");
      _db.execSQL("DELETE FROM `task`");
      _db.execSQL("DELETE FROM `attachment`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed delete, so the transaction is always closed
      // before the checkpoint and VACUUM.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction. It is skipped when the caller had already
      // opened an outer transaction that endTransaction left active; otherwise it rebuilds the
      // file to release the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The unlocked read returns the cached DAO in the common case. The
  // second null check inside synchronized(this) stops two threads that both saw null from building
  // two instances. Every accessor locks on the database object itself, so first calls to different
  // DAOs briefly wait on each other.
  @Override
  public NotebookDao notebookDao() {
    if (_notebookDao != null) {
      return _notebookDao;
    } else {
      synchronized(this) {
        if(_notebookDao == null) {
          _notebookDao = new NotebookDao_Impl(this);
        }
        return _notebookDao;
      }
    }
  }

  // Same lazy, locked creation as notebookDao, caching a single FolderDao_Impl bound to this
  // database.
  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  // Same lazy, locked creation, caching a single SmartFolderDao_Impl bound to this database.
  @Override
  public SmartFolderDao smartFolderDao() {
    if (_smartFolderDao != null) {
      return _smartFolderDao;
    } else {
      synchronized(this) {
        if(_smartFolderDao == null) {
          _smartFolderDao = new SmartFolderDao_Impl(this);
        }
        return _smartFolderDao;
      }
    }
  }

  // Same lazy, locked creation, caching a single NoteDao_Impl bound to this database.
  @Override
  public NoteDao noteDao() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }

  // Same lazy, locked creation, caching a single TaskDao_Impl bound to this database.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  // Same lazy, locked creation, caching a single NoteBodyDao_Impl bound to this database.
  @Override
  public NoteBodyDao noteBodyDao() {
    if (_noteBodyDao != null) {
      return _noteBodyDao;
    } else {
      synchronized(this) {
        if(_noteBodyDao == null) {
          _noteBodyDao = new NoteBodyDao_Impl(this);
        }
        return _noteBodyDao;
      }
    }
  }

  // Same lazy, locked creation, caching a single NotePreviewDao_Impl bound to this database.
  @Override
  public NotePreviewDao notePreviewDao() {
    if (_notePreviewDao != null) {
      return _notePreviewDao;
    } else {
      synchronized(this) {
        if(_notePreviewDao == null) {
          _notePreviewDao = new NotePreviewDao_Impl(this);
        }
        return _notePreviewDao;
      }
    }
  }

  // Same lazy, locked creation, caching a single AttachmentDao_Impl bound to this database.
  @Override
  public AttachmentDao attachmentDao() {
    if (_attachmentDao != null) {
      return _attachmentDao;
    } else {
      synchronized(this) {
        if(_attachmentDao == null) {
          _attachmentDao = new AttachmentDao_Impl(this);
        }
        return _attachmentDao;
      }
    }
  }
}
