/*
 * Gives Room a two-way mapping between Date and epoch milliseconds, with null mapping to null in
 * both directions.
 */
package com.beltadex.diary1.database.converter

import androidx.room.TypeConverter
import java.util.Date

class DiaryConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
