package com.norrazo.databases.activities

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * This class represents the activities database in the application.
 */
@Database(entities = [ActivityEntity::class], version = 1)
abstract class ActivityDatabase : RoomDatabase() {
    /**
     * Room generates the implementation. A schema change needs a higher version.
     */
    abstract fun activityDao(): ActivityDao
}
