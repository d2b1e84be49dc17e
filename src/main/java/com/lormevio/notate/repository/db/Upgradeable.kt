/*
 * Receives schema creation and upgrade callbacks, given old and new version numbers.
 */
package com.lormevio.notate.repository.db

interface Upgradeable {
    fun onCreate(db: DbWrapper)
    fun onUpgrade(db: DbWrapper, oldVersion: Int, newVersion: Int)
}
