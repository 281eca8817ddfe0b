/*
 * Pull-to-refresh handler for the empty view; requests a clip fetch with refresh set.
 */
package com.norrazo.ui.main.devices.storage

fun StorageRefreshAction(activity: StorageActivity) {
    activity.viewModel.fetchClips(refresh = true)
}
