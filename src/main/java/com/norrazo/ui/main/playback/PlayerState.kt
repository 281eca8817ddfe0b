/*
 * Lists player status values, with UNSPECIFIED declared first so that its ordinal is zero.
 */
package com.norrazo.ui.main.playback

enum class PlayerState {
    UNSPECIFIED, LOADING, PLAYING, FAILED
}
