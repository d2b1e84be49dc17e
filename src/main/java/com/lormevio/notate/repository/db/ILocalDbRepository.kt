/*
 * Obtains a database helper wrapper for a context at a given schema version.
 */
package com.lormevio.notate.repository.db

import android.content.Context

interface ILocalDbRepository {
    fun getDbWrapper(upgradeable: Upgradeable, context: Context, dbVersion: Int): SqliteHelperWrapper
}
