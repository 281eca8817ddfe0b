/*
 * Callback that asks the view model for more clips with paging set.
 */
package com.norrazo.ui.main.devices.storage

internal class FetchMoreClips(private val activity: LocalClipsActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.fetchClips(
            paging = true
        )
    }
}
