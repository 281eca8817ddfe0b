/*
 * Lazy-list item that draws the activity's loading footer. It passes the footer the current fetch
 * flag and clip list, each read through a LocalClipsActivity helper on every recomposition.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class LoadingFooterItem(
    private val activity: LocalClipsActivity,
    private val isGettingClipsState: State<Boolean>,
    private val clipsState: State<List<StorageClip>>
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        activity.LoadingFooter(
            isGettingClips = LocalClipsActivity.readIsGettingClips(isGettingClipsState),
            items = LocalClipsActivity.readClips(clipsState)
        )
    }
}
