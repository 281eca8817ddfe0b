/*
 * Immutable value holding a dialect's name, info text and sample string, compared by value.
 */
package com.norrazo.swannshield.lib.data.audio

data class TrySwannShieldDialect(val name: String, val info: String, val sample: String)
