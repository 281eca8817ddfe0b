/*
 * Compile-time constants, so their case-sensitive string values are inlined into every place that
 * uses them.
 */
package com.norrazo.ui.main.modes

/**
 * The alarm names of the three modes, as the mode strings the edit screen passes: Home is the
 * disarmed mode, Night the partially armed one, Away the armed one.
 */
object LocationMode {
    const val MODE_DISARMED = "Home"
    const val MODE_PARTIAL = "Night"
    const val MODE_ARMED = "Away"
}
