/*
 * Picks a LiveDataUtilities valve option from a mode, so each of the four modes maps to its own
 * option.
 */
package com.norrazo.ui.main.modes

import com.norrazo.repositories.Mode
import com.norrazo.utilities.LiveDataUtilities

import kotlin.NoWhenBranchMatchedException

internal val ChannelStillInitialisingModeDeviceValve: (Mode?) -> LiveDataUtilities.Companion.ValveOption =
    { mode: Mode? ->
        when (mode) {
            Mode.HOME -> LiveDataUtilities.Companion.ValveOption.ONE
            Mode.NIGHT -> LiveDataUtilities.Companion.ValveOption.TWO
            Mode.AWAY -> LiveDataUtilities.Companion.ValveOption.THREE
            Mode.PAUSED -> LiveDataUtilities.Companion.ValveOption.FOUR
            // A null mode has no option, so calling with null throws rather than returning a
            // default.
            null -> throw NoWhenBranchMatchedException()
        }
    }
