/*
 * Plain setters for the light and siren duration dropdowns. The expand callbacks, the collapse
 * callbacks and the menus all write the shared MutableState through them, and every reader
 * recomposes.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/** The light-on-motion duration dropdown of LightsAndSirens: opened and closed through its state. */
object LightOnMotionDurationSection {
    fun setIsExpanded(isExpanded: MutableState<Boolean>, value: Boolean) { isExpanded.value = value }
}

/** The siren-on-motion duration dropdown of LightsAndSirens. */
object SirenOnMotionDurationSection {
    fun setIsExpanded(isExpanded: MutableState<Boolean>, value: Boolean) { isExpanded.value = value }
}

/** Shows a picked duration (seconds) at once, before the device reports it. */
fun setLightOnMotionDuration(state: MutableState<Int?>, seconds: Int) { state.value = seconds }

/**
 * The siren counterpart of setLightOnMotionDuration: it writes the picked seconds into the
 * displayed duration state.
 */
fun setSirenOnMotionDuration(state: MutableState<Int?>, seconds: Int) { state.value = seconds }
