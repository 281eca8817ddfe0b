package com.norrazo.utilities

/**
 * Marker for a non-null Int; does nothing at runtime
 */
fun isNotNull(integer: Int?) {}

/**
 * Marker for a non-null value; does nothing at runtime
 */
fun <T> isNotNull(t: T) {}
