/*
 * Builds one Room database for the app and makes it, its DAOs and a transaction executor available
 * through Kodein. The database is a lazily created singleton, assembled from a Context, a file
 * name, an open-helper factory and a set of migrations that other modules bind. Every other
 * binding here is a provider that resolves that same singleton on each request, so all DAOs and
 * executors share one database.
 */
package com.lormevio.notate.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.lormevio.notate.data.storage.db.AppDatabase
import com.lormevio.notate.data.storage.db.dao.AttachmentDao
import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.dao.NoteBodyDao
import com.lormevio.notate.data.storage.db.dao.NoteDao
import com.lormevio.notate.data.storage.db.dao.NotePreviewDao
import com.lormevio.notate.data.storage.db.dao.NotebookDao
import com.lormevio.notate.data.storage.db.dao.SmartFolderDao
import com.lormevio.notate.data.storage.db.dao.TaskDao
import com.lormevio.notate.data.storage.db.migration.Migration_11_12
import com.lormevio.notate.data.storage.db.migration.Migration_12_13
import com.lormevio.notate.data.storage.db.migration.Migration_13_14
import com.lormevio.notate.data.storage.db.migration.Migration_14_15
import com.lormevio.notate.data.storage.db.migration.Migration_16_17
import com.lormevio.notate.data.storage.db.transaction.RoomTransactionExecutor
import com.lormevio.notate.data.storage.db.transaction.TransactionExecutor
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val roomModule =
    Kodein.Module(name = "RoomModule") {
        // Created on first request and then reused, so every binding below talks to the same
        // database file.
        bind<AppDatabase>() with singleton {
            // Database file name and extra migrations come from other bindings.
            val name: String = instance(DiTag.DatabaseFile)
            // An empty set is fine and only the built-in migrations are registered, but a missing
            // binding makes the first request for the database fail.
            val migration = instance<Set<Migration>>()

            val builder =
                Room.databaseBuilder(
                    instance<Context>(),
                    AppDatabase::class.java,
                    name,
                )
                    .openHelperFactory(instance<SupportSQLiteOpenHelper.Factory>())
                    .allowMainThreadQueries()
                    .addMigrations(
                        Migration_11_12(),
                        Migration_12_13(),
                        Migration_13_14(),
                        Migration_14_15(),
                        Migration_16_17(),
                    )
            // Register the migrations provided through DI after the built-in ones.
            migration.forEach { builder.addMigrations(it) }

            // The file is not opened here; Room opens it and runs migrations on the first database
            // access.
            builder.build()
        }

        // The same database, for code that asks for the Room base type.
        bind<RoomDatabase>() with provider { instance<AppDatabase>() }

        // Each request asks the database again.
        bind<NotebookDao>() with provider { instance<AppDatabase>().notebookDao() }
        bind<FolderDao>() with provider { instance<AppDatabase>().folderDao() }
        bind<SmartFolderDao>() with provider { instance<AppDatabase>().smartFolderDao() }
        bind<NoteDao>() with provider { instance<AppDatabase>().noteDao() }
        bind<TaskDao>() with provider { instance<AppDatabase>().taskDao() }
        bind<NoteBodyDao>() with provider { instance<AppDatabase>().noteBodyDao() }
        bind<NotePreviewDao>() with provider { instance<AppDatabase>().notePreviewDao() }
        bind<AttachmentDao>() with provider { instance<AppDatabase>().attachmentDao() }

        // A new executor is made for each request, always over the same database singleton.
        bind<TransactionExecutor>() with
            provider {
                RoomTransactionExecutor(instance<RoomDatabase>())
            }
    }
