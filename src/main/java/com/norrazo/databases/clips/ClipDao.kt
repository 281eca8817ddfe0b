/*
 * Room data access for ClipEntity rows: it reads one device's clips newest first, deletes clips by
 * device, by id, by age or all at once, and inserts batches, replacing rows that share an id.
 */
package com.norrazo.databases.clips

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ClipDao {
    /**
     * The argument named date is compared with the deviceId column, not the date column.
     */
    @Query("SELECT * FROM ClipEntity WHERE deviceId =:date ORDER by timestamp DESC")
    fun getDate(date: String): List<ClipEntity>

    @Query("DELETE FROM ClipEntity WHERE deviceId =:date")
    fun deleteClips(date: String)

    @Query("DELETE FROM ClipEntity WHERE id =:clipId")
    fun deleteClip(clipId: String)

    @Query("DELETE FROM ClipEntity")
    fun deleteAll()

    @Query("DELETE FROM ClipEntity WHERE timestamp<=:minimumTime")
    fun clean(minimumTime: Long):Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClips(clipEntities: List<ClipEntity>)
}
