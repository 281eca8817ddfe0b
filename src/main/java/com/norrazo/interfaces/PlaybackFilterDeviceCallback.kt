/*
 * Playback device filter callbacks; onItemSelected has an empty default body.
 */
package com.norrazo.interfaces

interface PlaybackFilterDeviceCallback {
    fun onRaySharpDeviceSelected()
    fun onSelectAllClicked()
    fun onDeselectAllClicked()
    fun onItemSelected() {}
}
