/*
 * Logs every activity lifecycle callback at debug level through Timber, tagging each message with
 * the name of the callback that fired it. Each override calls getLifecycleEventName, which builds
 * a fresh Throwable and reads its stack trace to find the calling method, then formats that name.
 */
package com.norrazo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Locale
import timber.log.Timber

/**
 * Used for debugging lifecycle event
 */
internal class LoggingActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * A work around to get the method calling the log instructions e.g. onActivityCreated, onActivityResumed, onActivityPaused, onActivityStopped etc
     */
    fun getCallingMethodName(throwable: Throwable): String? {
        // The Throwable is created inside getLifecycleEventName, so index 0 is that method and
        // index 1 is the override that called it, such as onActivityResumed. A trace shorter than
        // two frames yields null.
        val stackTrace = throwable.stackTrace
        // Index 1 is the parent caller in the stack trace array
        return if (stackTrace.size >= 2) stackTrace[1].methodName else null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Timber.d(
            "${getLifecycleEventName()}: ${activity.localClassName}, bundle: $savedInstanceState"
        )
    }

    override fun onActivityStarted(activity: Activity) {
        Timber.d("${getLifecycleEventName()}: ${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.d("${getLifecycleEventName()}: ${activity.localClassName}")
    }

    override fun onActivityPaused(activity: Activity) {
        Timber.d("${getLifecycleEventName()}: ${activity.localClassName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.d("${getLifecycleEventName()}: ${activity.localClassName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Timber.d(
            "${getLifecycleEventName()}: ${activity.localClassName}, bundle: $outState"
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.d("${getLifecycleEventName()}: ${activity.localClassName}")
    }

    private fun getLifecycleEventName(): String? {
        // Removes every "dispatch" and lowercases the first character, so
        // "dispatchActivityStarted" would become "activityStarted". A null name stays null and is
        // printed as "null" in the log.
        return getCallingMethodName(Throwable())?.replace("dispatch", "")?.replaceFirstChar {
            it.lowercase(Locale.ROOT)
        }
    }
}
