package com.norrazo.ui.main.profile.swannshield

import androidx.compose.runtime.MutableState
import timber.log.Timber

/**
 * Error callback of the modes request.
 * @param attempts number of attempts made to request the modes
 * @param activity to request modes
 * @see ShieldActivity
 */
class RequestModesErrorLambda(
    private val attempts: MutableState<Int>,
    private val activity: ShieldActivity,
) {
    /**
     * Every failure bumps the attempt count and asks the activity to request again; this callback
     * sets no limit on retries.
     */
    operator fun invoke(it: Throwable) {
        // If an error occurs, retry the request:
        Timber.d("Failed to get modes: $it")
        // Incremented before the new request, so requestModes sees the updated count.
        attempts.value++
        activity.requestModes(attempts)
    }
}
