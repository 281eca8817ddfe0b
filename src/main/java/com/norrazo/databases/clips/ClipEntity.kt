package com.norrazo.databases.clips

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for clip records.
 */
@Entity
data class ClipEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "url") val url: String,
    @ColumnInfo(name = "deviceId") val deviceId: String,
    @ColumnInfo(name = "date") val date: String,
    @ColumnInfo(name = "time") val time: String,
    @ColumnInfo(name = "timestamp") val timestamp: Long,
    @ColumnInfo(name = "duration") val duration: Int?,
    @ColumnInfo(name = "motionDetection") val motionDetection: Int?,
    @ColumnInfo(name = "soundDetection") val soundDetection: Int?,
    @ColumnInfo(name = "alertType") val alertType: Int?,
    @ColumnInfo(name = "streamType") val streamType: Int?,
    @ColumnInfo(name = "flag") val flag: Long?
)
