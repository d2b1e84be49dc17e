/*
 * Converts NotebookType to its ordinal and back. Stored numbers stay valid only while the
 * constants keep their order.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.NotebookType

class NotebookTypeConverter {

    @TypeConverter
    fun parse(value: Int?): NotebookType? = if (value != null) NotebookType.values()[value] else null

    @TypeConverter
    fun convert(value: NotebookType?): Int? = value?.ordinal
}
