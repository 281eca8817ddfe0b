/*
 * Returns a new, empty map from live view to callback each time it is invoked.
 */
package com.norrazo.ui.main.live

private object RecordingCallbackMapInitializer : () -> MutableMap<LiveRepository.LiveView, () -> Unit> {
    override fun invoke(): MutableMap<LiveRepository.LiveView, () -> Unit> {
        return mutableMapOf()
    }
}
