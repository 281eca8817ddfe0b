/*
 * Lists the four states of an RS player: unspecified, loading, playing and failed.
 */
package com.norrazo.ui.main.playback

enum class RSPlayerState {
    UNSPECIFIED, LOADING, PLAYING, FAILED
}
