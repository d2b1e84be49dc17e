/*
 * Room converter that keeps Importance as its ordinal, so each stored value depends on the order
 * in which the constants are declared.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.Importance

class ImportanceConverter {

    @TypeConverter
    fun parse(value: Int?): Importance? = if (value != null) Importance.values()[value] else null

    @TypeConverter
    fun convert(value: Importance?): Int? = value?.ordinal
}
