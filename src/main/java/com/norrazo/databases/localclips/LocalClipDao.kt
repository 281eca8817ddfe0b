/*
 * Room access to the cache of local clips: it inserts or replaces single entries, lists entries
 * newest first, looks one up and deletes by id, all at once or by age.
 */
package com.norrazo.databases.localclips

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Room DAO for local clips cache.
 */
@Dao
interface LocalClipDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClip(clipEntity: LocalClipEntity)

    @Query("SELECT * FROM LocalClipEntity ORDER BY timestamp DESC")
    fun getAll(): List<LocalClipEntity>

    @Query("SELECT * FROM LocalClipEntity WHERE id = :clipId")
    fun getClip(clipId: String): LocalClipEntity?

    @Query("DELETE FROM LocalClipEntity WHERE id = :clipId")
    fun deleteClip(clipId: String): Int

    @Query("DELETE FROM LocalClipEntity")
    fun deleteAll()

    /**
     * The cutoff is inclusive, so rows stamped exactly minimumTime are removed; returns how many
     * were deleted.
     */
    @Query("DELETE FROM LocalClipEntity WHERE timestamp <= :minimumTime")
    fun clean(minimumTime: Long): Int

    /**
     * Uses the same inclusive cutoff as clean, so with an equal minimumTime it selects the rows
     * clean deletes.
     */
    @Query("SELECT * FROM LocalClipEntity WHERE timestamp <= :minimumTime")
    fun getExpiredClips(minimumTime: Long): List<LocalClipEntity>
}
