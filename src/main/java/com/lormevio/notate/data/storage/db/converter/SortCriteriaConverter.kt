/*
 * Holds SortCriteria in the database as its ordinal. Adding constants anywhere but the end shifts
 * the meaning of old rows.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.SortCriteria

class SortCriteriaConverter {

    @TypeConverter
    fun parse(value: Int?): SortCriteria? = if (value != null) SortCriteria.values()[value] else null

    @TypeConverter
    fun convert(value: SortCriteria?): Int? = value?.ordinal
}
