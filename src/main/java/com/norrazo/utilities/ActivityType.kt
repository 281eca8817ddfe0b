/*
 * Declares three enum constants, whose ordinals follow the declaration order: TODAY, PAST_WEEK,
 * PAST_MONTH.
 */
package com.norrazo.utilities

enum class ActivityType {
	TODAY,
	PAST_WEEK,
	PAST_MONTH
}
