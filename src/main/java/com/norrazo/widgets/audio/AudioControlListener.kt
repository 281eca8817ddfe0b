/*
 * Control callbacks for starting, stopping and muting audio talk.
 */
package com.norrazo.widgets.audio

interface AudioControlListener {
    fun onStart(amplitudeUp: Int? = 0)
    fun onStop()
    fun setSilent(isSilent:Boolean)
}
