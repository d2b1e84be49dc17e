/*
 * Stores RecurrencyType by ordinal and reads it back as values()[value]. A null on either side is
 * returned as null.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.RecurrencyType

class RecurrenceTypeConverter {

    @TypeConverter
    fun parse(value: Int?): RecurrencyType? = if(value != null) RecurrencyType.values()[value] else null

    @TypeConverter
    fun convert(value: RecurrencyType?): Int? = value?.ordinal
}
