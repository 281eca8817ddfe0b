package com.norrazo.ui.main.playback.filters

/**
 * A null list and an empty list are distinct states here.
 */
data class Filters(
    val filters: List<FilterDevice>?
)
