/*
 * Shows the analog pan/tilt presets as a header card with an add button above a scrolling list,
 * and opens an edit dialog when a preset is tapped. Tapping stores that preset's index in
 * remembered state, and only a positive value shows the dialog. Confirming in the dialog sends a
 * PTZ command for that index, replaces the preset in a copy of the list, saves the copy under the
 * device id and channel, passes it to the callback and closes the dialog.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.preset.AnalogPreset
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.utilities.SharedPreferenceUtils

// This excerpt of ExpandedLiveView holds the analog pan/tilt preset panel: the scrolling
// preset list, the header card with its add button, and the dialog used to edit a preset.
// Members used here but declared in other parts of the class:
//   @Composable private fun PresetItem(preset: AnalogPreset, onClick: (AnalogPreset) -> Unit)
//   fun raysharpPTZControl(command: Int, flag: Int, step: Int = 50, point: Int = 0)
//   private fun addAnalogPreset()
class ExpandedLiveView {

    /**
     * Channel part of the key the edited preset list is saved under; starts at 0.
     */
    private var channel = 0
    /**
     * Must be assigned before a preset edit is confirmed, because its deviceId is read then and
     * reading a lateinit property before assignment throws.
     */
    private lateinit var device: Device

    @Composable
    private fun AnalogPanTiltPreset(presets: List<AnalogPreset>, onUpdatePresets: (presets: List<AnalogPreset>) -> Unit) {
        // Holds -1 while no dialog is shown, otherwise the index of the preset being edited.
        val openDialog = remember { mutableStateOf(-1) }
        if (openDialog.value > 0) {
            // Indexes are used as 1-based list positions, so a preset with index 3 takes its name
            // from presets[2]. The flag from the dialog picks one of two command codes, sent with
            // the preset's index as the point.
            UpdatePresetDialog(openDialog.value, presets[openDialog.value - 1].name,
                { openDialog.value = -1 }) { preset, addToFavorites ->
                raysharpPTZControl(
                    if (addToFavorites) 0x5b else 0x5c,
                    0,
                    point = preset.index
                )
                // The caller's list is left unchanged; the edit goes into a copy whose slot at
                // index minus one is overwritten with the new name and index.
                val list = presets.toMutableList()
                list[preset.index - 1] = preset
                // The saved value is a read-only snapshot of the edited copy, stored before the
                // caller receives the list.
                SharedPreferenceUtils.setAnalogPresets(device.deviceId, channel, list.toList())
                onUpdatePresets(list)
                // Resetting to -1 removes the dialog, so the next opening starts with fresh name
                // state.
                openDialog.value = -1
            }
        }
        Card {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Title(
                    title = "Presets",
                    modifier = Modifier.weight(1F),
                    color = MaterialTheme.colors.secondaryVariant
                )
                IconButton(onClick = { addAnalogPreset() }) {
                    Icon(
                        Icons.Filled.Add, "Add Preset",
                        modifier = Modifier
                            .padding(paddingSmall)
                    )
                }
            }
        }
        Column(
            Modifier
                .padding(paddingMedium)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row opens the dialog with its own index, and a preset whose index is 0 or less
            // never opens it because of the check above.
            presets.forEach {
                ColumnSpacerSmall()
                PresetItem(it) {
                    openDialog.value = it.index
                }
            }
        }
    }

    @Composable
    private fun UpdatePresetDialog(
        index: Int,
        name: String,
        onDismissRequest: () -> Unit,
        updatePreset: (AnalogPreset, Boolean) -> Unit
    ) {
        // Seeded from the passed name once, and typing changes only this local state until a
        // favorites button is pressed.
        var presetName by remember {
            mutableStateOf(name)
        }

        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                Row {
                    // Cancel closes the dialog without saving or sending a command.
                    Button(onClick = onDismissRequest) {
                        Text("Cancel")
                    }
                    // Both favorites buttons save the typed name and differ only in the flag they
                    // pass, which picks the command code sent to the camera.
                    Button(onClick = {
                        updatePreset(AnalogPreset(index, presetName), false)
                    }) {
                        Text("Remove From Favorites")
                    }
                    Button(onClick = {
                        updatePreset(AnalogPreset(index, presetName), true)
                    }) {
                        Text("Add To Favorites")
                    }
                }
            },
            dismissButton = {
                Text(index.toString())
            },
            title = {
                TextField(
                    value = presetName,
                    label = { Text("Name") },
                    onValueChange = { presetName = it })
            }
        )
    }

}
