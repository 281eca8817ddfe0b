/*
 * Two sort orders, with ASCENDING declared first.
 */
package com.norrazo.ui.main.playback

enum class SortDirection {
    ASCENDING, DESCENDING
}
