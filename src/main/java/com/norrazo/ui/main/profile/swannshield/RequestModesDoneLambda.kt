package com.norrazo.ui.main.profile.swannshield

import androidx.compose.runtime.MutableState
import timber.log.Timber

/**
 * Success callback of the modes request.
 * @param attempts number of attempts made to request the modes
 * @see ShieldActivity
 */
class RequestModesDoneLambda(
    private val attempts: MutableState<Int>,
) {
    /**
     * A successful request pushes the attempt count to Int.MAX_VALUE, above any retry limit.
     */
    operator fun invoke() {
        // If we get here, we're done requesting the modes, so set
        // the attempts to max value:
        Timber.d("Requested modes!")
        // Must not be incremented afterwards, since MAX_VALUE plus one overflows to a negative
        // count.
        attempts.value = Int.MAX_VALUE
    }
}
