/*
 * Maps SortDirection to its ordinal and back for Room. An out-of-range stored number throws rather
 * than returning null.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.SortDirection

class SortDirectionConverter {

    @TypeConverter
    fun parse(value: Int?): SortDirection? = if (value != null) SortDirection.values()[value] else null

    @TypeConverter
    fun convert(value: SortDirection?): Int? = value?.ordinal
}
