/*
 * Builds the Room database for clips, named "clip-database", from the application context, with
 * queries allowed on the main thread.
 */
package com.norrazo.ui.main.playback

import androidx.room.Room
import com.norrazo.NorraZoApplication
import com.norrazo.databases.clips.ClipDatabase

internal object ClipDatabaseFactory : () -> ClipDatabase {
    override operator fun invoke() : ClipDatabase {
        return Room.databaseBuilder(
            NorraZoApplication.context,
            ClipDatabase::class.java, "clip-database"
        )
            .allowMainThreadQueries()
            .build()
    }
}
