package com.norrazo.ui.main.live

/**
 * Layouts the live screen can be shown in.
 * CUSTOM_VIEW mixes sizes per device through SharedPreferenceUtils.isVideoSizeLarge. LIST_VIEW
 * makes every tile full width, and GRID_VIEW pairs every tile two per row.
 */
enum class LiveViewOption {
    LIST_VIEW,
    GRID_VIEW,
    CUSTOM_VIEW
}
