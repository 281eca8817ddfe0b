/*
 * Room database holding only the ClipEntity table at schema version 4, exposing its ClipDao.
 */
package com.norrazo.databases.clips

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ClipEntity::class], version = 4, exportSchema = false)
abstract class ClipDatabase : RoomDatabase() {
    abstract fun clipDao(): ClipDao
}
