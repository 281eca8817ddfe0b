/*
 * Shows the dialog title with the preset number, for example "Edit Preset #4".
 */
package com.norrazo.ui.main

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class UpdatePresetDialogTitle(
    private val index: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text("Edit Preset #$index")
    }
}
