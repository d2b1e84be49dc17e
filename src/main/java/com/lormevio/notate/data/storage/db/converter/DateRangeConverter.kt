/*
 * Stores a DateRange by its ordinal, so a stored 2 reads back as the third constant. Reordering
 * the enum changes what saved numbers mean.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.DateRange

/**
 * Room TypeConverter to map [DateRange] <-> [Int]
 */
class DateRangeConverter {

    @TypeConverter
    fun parse(value: Int?): DateRange? = if (value != null) DateRange.values()[value] else null

    @TypeConverter
    fun convert(value: DateRange?): Int? = value?.ordinal
}
