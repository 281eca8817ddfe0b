/*
 * An Hours value made of hours and minutes, with no AM or PM marker.
 */
package com.lorravo.compose.numberpicker

data class FullHours(
    override val hours: Int,
    override val minutes: Int
) : Hours
