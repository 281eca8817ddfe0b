package com.norrazo.databases.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to 0, so Room assigns a new key on insert; isPush, type and isSelected default to 0
 * when they are not given.
 */
@Entity
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "deviceName") val deviceName: String?,
    @ColumnInfo(name = "alarmTypeMsg") val alarmTypeMsg: String?,
    @ColumnInfo(name = "channel") val channel: String?,
    @ColumnInfo(name = "message") val message: String?,
    @ColumnInfo(name = "isPush") val isPush: Int? = 0,
    @ColumnInfo(name = "type") val type: Int? = 0,
    @ColumnInfo(name = "isSelected") val isSelected: Int? = 0,
    @ColumnInfo(name = "eventTime") val eventTime: String?,
    @ColumnInfo(name = "content") val content: String?,
    @ColumnInfo(name = "channelName") val channelName: String?,
    @ColumnInfo(name = "currentTime") val currentTime: String?,
    @ColumnInfo(name = "deviceP2PId") val deviceP2PId: String?,
    @ColumnInfo(name = "deviceType") val deviceType: String?,
    @ColumnInfo(name = "deviceId") val deviceId: String?
)
