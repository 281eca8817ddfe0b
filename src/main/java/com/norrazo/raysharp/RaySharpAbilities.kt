/*
 * Holds four capability flags, each null until set, distinct from false.
 */
package com.norrazo.raysharp

data class RaySharpAbilities(
    var hasSiren: Boolean? = null,
    var hasLight: Boolean? = null,
    var hasPanTilt: Boolean? = null,
    var hasTalk: Boolean? = null,
)
