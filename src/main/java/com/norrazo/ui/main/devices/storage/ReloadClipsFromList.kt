/*
 * Refetches clips through the view model with showDialogue set, the same call that ReloadClips
 * makes.
 */
package com.norrazo.ui.main.devices.storage

internal class ReloadClipsFromList(private val activity: LocalClipsActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.fetchClips(
            showDialogue = true,
        )
    }
}
