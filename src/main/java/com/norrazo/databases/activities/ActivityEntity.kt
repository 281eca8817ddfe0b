package com.norrazo.databases.activities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * This data class represents the activity entity in the activities database table.
 */
@Entity(tableName = "activities")
data class ActivityEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = 0L,
    val activityType: String?,
    val deviceId: String?,
    val timeStamp: Long? = 0L,
    val date: String?,
    val time: Int? = 0,
    val detail: String?,
)
