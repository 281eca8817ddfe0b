/*
 * Says whether a filter entry stands for a whole device or a single channel.
 */
package com.norrazo.ui.main.playback.filters

enum class FilterType {
    DEVICE,
    CHANNEL
}
