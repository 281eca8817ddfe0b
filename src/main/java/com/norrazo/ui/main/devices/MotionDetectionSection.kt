/*
 * Renders a titled card holding one clickable row with the motion sensitivity percentage and a
 * dropdown menu anchored beside it. The row's click handler, the menu's expanded flag and its
 * dismiss handler all work through the shared showDropdownDialog state. The menu items also
 * receive the activity and that same state, so every part of the dropdown is driven by one
 * MutableState.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.TitleCard

internal class MotionDetectionSection(
    private val showDropdownDialog: MutableState<Boolean>,
    private val motionSensitivity: State<Int?>,
    private val activity: DeviceSettingsChannelActivity,
) : @Composable() () -> Unit
{
    @Composable
    override fun invoke()
    {
        TitleCard(title = stringResource(R.string.devices_system_title_motion_detection))
        {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember(showDropdownDialog) { ShowDropdownAction(showDropdownDialog) })
                    .padding(paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically)
            {
                // Weight 1f lets the subtitle take all leftover width, which pushes the value box
                // to the row's end.
                Subtitle(stringResource(R.string.devices_system_title_middle_pir_sensitivity),
                    modifier = Modifier.weight(1f))

                // The Box gives the DropdownMenu an anchor at the value text's position.
                Box()
                {
                    // When readMotionSensitivity yields null, no text is shown; a value of 40 is
                    // rendered as "40%".
                    readMotionSensitivity(motionSensitivity)?.let()
                    { value ->
                        Body2(text="$value%")
                    }

                    DropdownMenu(
                        expanded = readDropdownExpanded(showDropdownDialog),
                        onDismissRequest = remember(showDropdownDialog) { HideDropdownAction(showDropdownDialog) }
                    )
                    {
                        DropdownMenuItems(activity, showDropdownDialog)
                    }
                }
            }
        }
    }
}
