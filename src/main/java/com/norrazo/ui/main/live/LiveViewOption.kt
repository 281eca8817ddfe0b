package com.norrazo.ui.main.live

/**
 * Layouts the live screen can be shown in.
 */
enum class LiveViewOption {
    LIST_VIEW,
    GRID_VIEW,
    CUSTOM_VIEW
}
