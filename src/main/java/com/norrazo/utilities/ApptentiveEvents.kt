/*
 * Gathers the string event names in one companion so every caller uses the same spelling for each
 * tracked action, covering video playback and downloads, aspect ratios, sign-in, pairing, settings
 * and subscriptions.
 */
package com.norrazo.utilities

class ApptentiveEvents {
    companion object{
        const val RECORDED_VIDEO_VIEWED = "recorded-video-viewed"
        const val VIDEO_DOWNLOADED = "video-downloaded"
        const val VIDEO_DOWNLOAD_FAILED = "video-download-failed"
        const val LIVE_VIDEO_VIEWED = "live-video-viewed"
        const val LIVE_VIDEO_FAILED = "live-video-failed"
        const val LIVE_VIEW_MATRIX = "live-view-matrix"
        const val ASPECT_RATIO_16_9 = "aspect-ratio-16-9"
        const val ASPECT_RATIO_4_3 = "aspect-ratio-4-3"
        const val ASPECT_RATIO_1_1 = "aspect-ratio-1-1"
        const val ASPECT_RATIO_MATCH = "aspect-ratio-match"
        /**
         * Sign-out and sign-in send "logout" and "login", so these constant names differ from the
         * strings they carry.
         */
        const val SIGN_OUT = "logout"
        const val SIGN_IN = "login"
        const val REGISTRATION_SUCCEEDED = "registration-succeeded"
        const val REGISTRATION_FAILED = "registration-failed"
        const val PAIR_SUCCEEDED = "pairing-succeeded"
        const val PAIR_FAIL = "pairing-failed"
        const val DEVICE_REMOVED = "device-removed"
        const val SETTINGS_CHANGED = "settings-changed"
        const val SHOW_NOTE = "show_note"
        const val REMOTE_PLAYBACK_MATRIX = "remote-playback-matrix"
        /**
         * Forward and backward day changes each have their own name, separate from the plain
         * activity-day-changed event.
         */
        const val ACTIVITY_DAY_CHANGED_FORWARDS = "activity-day-changed-forwards"
        const val ACTIVITY_DAY_CHANGED_BACKWARDS = "activity-day-changed-backwards"
        const val ACTIVITY_DAY_CHANGED = "activity-day-changed"
        const val SUBSCRIPTION_SUCCEEDED = "subscription-succeeded"
        const val VIDEO_RECORD_STARTED = "video-record-started"
    }
}
