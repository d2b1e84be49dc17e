/*
 * Supplies an SQLite helper whose database file path comes from AttachmentFileProvider, which uses
 * the file system repository. The helper passes creation and upgrades on to the given Upgradeable.
 */
package com.solmetro.gd.factories

import android.content.Context

import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.lormevio.notate.data.storage.db.DefaultSqliteHelperWrapper
import com.lormevio.notate.repository.db.DbWrapper
import com.lormevio.notate.repository.db.ILocalDbRepository
import com.lormevio.notate.repository.db.SqliteHelperWrapper
import com.lormevio.notate.repository.db.Upgradeable
import com.lormevio.notate.repository.filesystem.IFileSystemRepository

class AndroidLocalDbStorage(private val IFileSystemRepository: IFileSystemRepository) :
    ILocalDbRepository {
    override fun getDbWrapper(
        upgradeable: Upgradeable,
        context: Context,
        dbVersion: Int
    ): SqliteHelperWrapper {
        // The path is looked up on every call, so each wrapper uses the location the repository
        // reports at that moment.
        val databasePath = AttachmentFileProvider.getDatabasePath(IFileSystemRepository)
        // This anonymous subclass only forwards the lifecycle callbacks, so the schema logic stays
        // in the Upgradeable.
        return object : DefaultSqliteHelperWrapper(
            context,
            databasePath,
            dbVersion
        ) {
            override fun onCreate(db: DbWrapper) {
                upgradeable.onCreate(db)
            }

            // The old and new versions are passed through unchanged; dbVersion above sets the new
            // version.
            override fun onUpgrade(db: DbWrapper, oldVersion: Int, newVersion: Int) {
                upgradeable.onUpgrade(db, oldVersion, newVersion)
            }
        }
    }
}
