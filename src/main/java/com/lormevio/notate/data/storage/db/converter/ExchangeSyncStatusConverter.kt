/*
 * Writes an ExchangeSyncStatus as its ordinal and reads it back by indexing values(). Nulls pass
 * through, and an unknown number throws.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.ExchangeSyncStatus

class ExchangeSyncStatusConverter {

   @TypeConverter
    fun parse(value: Int?): ExchangeSyncStatus? = if (value != null) ExchangeSyncStatus.values()[value] else null

    @TypeConverter
    fun convert(value: ExchangeSyncStatus?): Int? = value?.ordinal
}
