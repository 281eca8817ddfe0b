/*
 * Callable that triggers the activity's back-press dispatcher, acting like a Back press.
 */
package com.norrazo.ui.main.devices

internal class BackPressedAction(
    val activity: DeviceSettingsChannelSettingsActivity,
): () -> Unit {

    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }

}
