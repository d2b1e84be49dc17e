/*
 * Exposes create and upgrade callbacks alongside accessors for writable and readable database
 * wrappers.
 */
package com.lormevio.notate.repository.db

interface SqliteHelperWrapper {
    fun onCreate(db: DbWrapper)
    fun onUpgrade(db: DbWrapper, oldVersion: Int, newVersion: Int)
    fun getWritableDatabase(): DbWrapper
    fun getReadableDatabase(): DbWrapper
}
