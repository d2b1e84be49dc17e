/*
 * Persists FolderClass as its ordinal. A null column stays null, and a number beyond values()
 * fails with an index exception.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.FolderClass

class FolderClassConverter {

    @TypeConverter
    fun parse(value: Int?): FolderClass? = if (value != null) FolderClass.values()[value] else null

    @TypeConverter
    fun convert(value: FolderClass?): Int? = value?.ordinal
}
