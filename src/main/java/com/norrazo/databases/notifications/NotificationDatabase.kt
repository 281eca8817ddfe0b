/*
 * Room database for only the NotificationEntity table at schema version 1, exposing
 * NotificationDao.
 */
package com.norrazo.databases.notifications

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [NotificationEntity::class], version = 1)
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
}
