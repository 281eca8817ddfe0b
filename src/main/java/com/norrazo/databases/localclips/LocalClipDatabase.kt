/*
 * Room database with only the LocalClipEntity table at schema version 1, exposing its
 * LocalClipDao.
 */
package com.norrazo.databases.localclips

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [LocalClipEntity::class], version = 1, exportSchema = false)
abstract class LocalClipDatabase : RoomDatabase() {
    abstract fun localClipDao(): LocalClipDao
}
