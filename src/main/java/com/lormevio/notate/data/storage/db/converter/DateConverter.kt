/*
 * Room converter that stores a Date as text in a millisecond pattern with a zone offset; null maps
 * to null in both directions.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import java.util.Date

import org.joda.time.format.DateTimeFormat

class DateConverter {

    private val dbDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSSZZ")

    @TypeConverter
    fun parse(value: String?): Date? = if (value != null) dbDateFormat.parseDateTime(value).toDate() else null

    @TypeConverter
    fun convert(date: Date?): String? = if (date != null) {
        dbDateFormat.print(date.time)
    } else null
}
