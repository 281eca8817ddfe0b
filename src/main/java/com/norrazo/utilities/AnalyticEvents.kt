/*
 * Holds analytics event names as compile-time string constants, grouped into user actions, screen
 * views and performance measurements.
 */
package com.norrazo.utilities

class AnalyticEvents {
    companion object {
        /**
         * Constant names and string values differ in places, such as SIGN_IN being "login" and
         * PAIR_FAIL being "pairing_failed", so match recorded events by value.
         */
        const val SIGN_IN = "login"
        const val SIGN_OUT = "logout"
        const val REGISTRATION_SUCCEEDED = "registration_succeeded"
        const val REGISTRATION_FAILED = "registration_failed"
        const val PAIR_SUCCEEDED = "pairing_succeeded"
        const val PAIR_FAIL = "pairing_failed"
        const val LIVE_VIDEO_VIEWED = "live_video_viewed"
        const val LIVE_VIDEO_FAILED = "live_video_failed"
        const val VIDEO_RECORD_STARTED = "video_record_started"
        const val VIDEO_DOWNLOADED = "video_downloaded"
        const val PLAYBACK_VIEWED = "playback_viewed"
        const val PLAYBACK_CLIP_OPENED = "playback_clip_opened"
        const val SUBSCRIPTION_SUCCEEDED = "subscription_succeeded"
        const val DEVICE_RATED = "device_rated"
        const val DEVICE_REMOVED = "device_removed"
        const val ACTIVITY_DAY_CHANGED = "activity_day_changed"

        //screen views
        const val LIVE_VIEW_PAGE = "live_view_page"
        const val PLAYBACK_PAGE = "playback_page"

        //performance
        const val RTSP_LATENCY = "rtsp_latency"
        const val TUTK_LATENCY = "tutk_latency"
    }
}
