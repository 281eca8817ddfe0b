/*
 * Lists three playback view modes, with ordinals following the declaration order: list, full,
 * scrub.
 */
package com.norrazo.ui.main.playback

enum class PlaybackViewOption {
    LIST_VIEW, FULL_VIEW, SCRUB_VIEW
}
