/*
 * Cursor helpers that walk rows forward with moveToNext and pass the same Cursor to a lambda, plus
 * getters that read a column by name. Iteration starts from the cursor's current position and
 * never closes the cursor, so the caller must close it.
 */
package com.lormevio.notate.data.storage.db.extension

import android.database.Cursor

inline fun Cursor.forEach(block: (cursor: Cursor) -> Unit) {
    while (moveToNext()) {
        block(this)
    }
}

/**
 * Collects one result per remaining row, so a cursor already past its last row yields an empty
 * list.
 */
inline fun <R> Cursor.map(transform: (cursor: Cursor) -> R): List<R> {
    val result = mutableListOf<R>()
    while (moveToNext()) {
        result.add(transform(this))
    }
    return result
}

inline fun <R, C : MutableCollection<in R>> Cursor.mapTo(destination: C, transform: (cursor: Cursor) -> R): C {
    while (moveToNext()) {
        destination.add(transform(this))
    }
    return destination
}

inline fun <R: Any> Cursor.mapNotNull(transform: (cursor: Cursor) -> R?): List<R> {
    val result = mutableListOf<R>()
    while (moveToNext()) {
        transform(this)?.let { result.add(it) }
    }
    return result
}

inline fun <R : Any, C : MutableCollection<in R>> Cursor.mapNotNullTo(destination: C, transform: (cursor: Cursor) -> R?): C {
    while (moveToNext()) {
        transform(this)?.let { destination.add(it) }
    }
    return destination
}

/**
 * Looks up the column index by name on every call, then reads that column.
 */
fun Cursor.getLong(columnName: String): Long = getLong(getColumnIndex(columnName))
fun Cursor.getString(columnName: String): String = getString(getColumnIndex(columnName))
fun Cursor.getStringOrNull(columnName: String): String? = getString(getColumnIndex(columnName))
