package com.lormevio.notate.data.storage.db.converter

import androidx.room.TypeConverter

import com.lormevio.notate.model.TaskStatus

/**
 * Stores TaskStatus by ordinal, so the enum's declaration order defines the numbers already
 * written to the table.
 */
class TaskStatusConverter {

    @TypeConverter
    fun parse(value: Int?): TaskStatus? = if (value != null) TaskStatus.values()[value] else null

    @TypeConverter
    fun convert(value: TaskStatus?): Int? = value?.ordinal
}
