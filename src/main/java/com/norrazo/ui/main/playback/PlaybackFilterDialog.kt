/*
 * Lists the playback filter dialogs (devices, event types, sort and time) plus a NONE value.
 */
package com.norrazo.ui.main.playback

enum class PlaybackFilterDialog {
    NONE,
    DEVICES,
    EVENT_TYPES,
    SORT,
    TIME
}
