/*
 * Pairs an offset string such as "+0530" with a label of place names.
 */
package com.norrazo.utilities

data class TimezoneInfo(
    val timezone: String,
    val timezoneName: String,
)
