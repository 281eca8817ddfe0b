/*
 * Composable function object that renders the given activity's LocalClips content when invoked.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.runtime.Composable

class LocalClipsActivityOnCreateContent(private val activity: LocalClipsActivity) {
    @Composable
    operator fun invoke() {
        activity.LocalClips()
    }
}
