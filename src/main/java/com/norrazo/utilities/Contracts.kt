package com.norrazo.utilities

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Marker for a non-null Int; does nothing at runtime, but lets the compiler treat it as non-null after
 */
@OptIn(ExperimentalContracts::class)
fun isNotNull(integer: Int?) {
    contract { returns() implies (integer != null) }
}

/**
 * Marker for a non-null value; does nothing at runtime
 */
fun <T> isNotNull(t: T) {}
