/*
 * Shows one preset of the expanded live view as a card, and sends pan-tilt-zoom commands through
 * the RaySharpWrapper singleton. Tapping a preset card makes it the main preset, tagged with the
 * selected channel's number and analog id, through appViewModel. The dvrId and channel fields pick
 * the recorder and channel for every PTZ command.
 */
package com.norrazo.ui.main

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norrazo.network.models.devices.preset.AnalogPreset
import com.norrazo.oldraysharp.RaySharpWrapper
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwannIconButton
import com.norrazo.ui.compose.composable.SwannText

@SuppressLint("ClickableViewAccessibility")
class ExpandedLiveView : AppCompatActivity() {

    /**
     * Recorder id and channel used for every PTZ command sent by raysharpPTZControl; both start at
     * 0.
     */
    private var dvrId: Int = 0
    private var channel: Int = 0

    /**
     * Draws a preset as a card with an edit button, a call button, a heading and a label; the
     * caller's editPreset callback handles editing.
     */
    @Composable
    private fun PresetItem(analogPreset: AnalogPreset, editPreset: (AnalogPreset) -> Unit) {
        Surface {
            SwannCard(
                modifier = Modifier.clickable {
                    // The selection only changes when the conversion returns non-null; a null
                    // result leaves the current selection as it was.
                    presetToDialogPresetInstance(analogPreset)?.let {
                        selectPresetInstance = it
                        // The stored instance is copied with the selected channel's number (parsed
                        // to Int) and analog id, so the main preset carries the channel it belongs
                        // to.
                        appViewModel.initSetMainPresetInstance(
                            selectPresetInstance?.copy(
                                channel = selectChannelInstance?.channelNumber?.toInt(),
                                dvrId = selectChannelInstance?.analogId
                            )
                        )
                    }
                },
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp)
                ) {
                    // Hands the preset to the caller's callback and does not change the selection.
                    SwannIconButton(
                        icon = Icons.Default.Edit,
                        iconDesc = "Settings",
                        size = 24,
                        loading = false,
                        containerColor = MaterialTheme.colorScheme.primary,
                        onClick = {
                            editPreset(analogPreset)
                        }
                    )

                    Column(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Unlike a tap on the card, this button only runs the conversion and does
                        // not store its result.
                        SwannIconButton(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .padding(bottom = 8.dp)
                                .align(Alignment.CenterHorizontally),
                            icon = Icons.Default.Call,
                            iconDesc = "Call to PRESET",
                            containerColor = MaterialTheme.colorScheme.primary,
                            onClick = { presetToDialogPresetInstance(analogPreset) }
                        )
                        // The title is expected in the form "name - label": the text before the
                        // first hyphen is the heading, e.g. "Gate - Front" shows "Gate " here. A
                        // title with no hyphen is shown whole.
                        SwannText(
                            text = analogPreset.title?.substringBefore("-")
                                ?: analogPreset.name, size = 22
                        )

                        // The label starts two characters after the first hyphen, skipping the
                        // hyphen and a following space, so "Gate - Front" gives index 5 + 2 = 7
                        // and shows "Front". A null title shows "Undefined".
                        SwannText(
                            text = analogPreset.title?.substring(analogPreset.title!!.indexOf("-") + 2)
                                ?: "Undefined"
                        )
                    }
                }
            }
        }
    }

    /**
     * Fires one PTZ command; step defaults to 50 and point to 0.
     */
    private fun raysharpPTZControl(
        command: Int,
        flag: Int,
        step: Int = 50,
        point: Int = 0
    ) {
        // Vibration is triggered before the command is sent, on every call.
        vibrate()
        // The wrapper takes point before step, the reverse of this method's parameter order.
        RaySharpWrapper.getInstance().ptzControl(dvrId, channel, command, point, step, flag)
    }
}
