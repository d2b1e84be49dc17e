/*
 * Maps FilterDate to and from its ordinal for Room, so the order of the enum's constants fixes the
 * stored numbers.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.FilterDate

class FilterDateConverter {
    @TypeConverter
    fun parse(value: Int?): FilterDate? = if (value != null) FilterDate.values()[value] else null

    @TypeConverter
    fun convert(value: FilterDate?): Int? = value?.ordinal
}
