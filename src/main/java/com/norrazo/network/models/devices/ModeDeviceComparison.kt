/*
 * Per-mode difference flags for away, night and home, each paired with an optional detailed
 * comparison.
 */
package com.norrazo.network.models.devices

data class ModeDeviceComparison(
    val awayIsDifferent: Boolean,
    val nightIsDifferent: Boolean,
    val homeIsDifferent: Boolean,
    val awayComparison: ModeComparison?,
    val nightComparison: ModeComparison?,
    val homeComparison: ModeComparison?
)
