/*
 * Saves SharedStatus as its ordinal, so a stored 0 reads back as the first declared constant. Null
 * passes through unchanged.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.SharedStatus

class SharedStatusConverter {
    @TypeConverter
    fun parse(value: Int?): SharedStatus? = if (value != null) SharedStatus.values()[value] else null

    @TypeConverter
    fun convert(value: SharedStatus?): Int? = value?.ordinal
}
