package com.norrazo.databases

/**
 * This class contains all the database constants used in the application
 */
class DatabaseConstants {
    companion object {

        /**
         * Database file names, which must stay stable or existing stored data is no longer found.
         */
        const val CLIP_DATABASE = "clip-database"
        const val LOCAL_CLIP_DATABASE = "local-clip-database"
        const val ACTIVITY_DATABASE = "activity-database"

        /**
         * Source identifiers, kept apart from the database names above.
         */
        const val CLOUD = "cloud"
        const val LOCAL = "local"
        const val XM = "xm"
        const val RAY_SHARP = "ray_sharp"
        const val LOCAL_RECORDING = "local_recording"

        const val NOTIFICATION_DATABASE = "notification-database"

    }
}
