/*
 * Keeps SyncStatus as its ordinal and indexes values() on read, with null mapped to null in both
 * directions.
 */
package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.SyncStatus

class SyncStatusConverter {

   @TypeConverter
    fun parse(value: Int?): SyncStatus? = if (value != null) SyncStatus.values()[value] else null

    @TypeConverter
    fun convert(value: SyncStatus?): Int? = value?.ordinal
}
