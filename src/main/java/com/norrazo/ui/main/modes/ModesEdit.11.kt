package com.norrazo.ui.main.modes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.TextSwitch
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository

// Lays out the light and siren switches with their motion duration menus.
@Composable
private fun LightsAndSirens(
    detection: ModesDetection,
    model: ModesEditViewModel,
    device: ModesDevice
) {
    // Look up the parent device when there is one, else the device itself
    val mem = MainRepository.getDevice(device.parentId ?: device.id)
    // Spotlight On Motion
    detection.device?.light?.let {
        ColumnSpacerMedium()
        // Seeded once from the detection value; later changes to detection are not picked up by
        // this state.
        val state = remember { mutableStateOf(it) }
        TextSwitch(title = stringResource(R.string.light_on_motion),
            isChecked = state.value,
            onCheckedChange = {
                val value = !state.value
                detection.device.light = value
                state.value = value
                model.notifyDatasetChanged()
            })
        if(mem?.type == 82 && !CapabilityRepository.supportsMotionSensitivityModes(mem)) {
            // This return leaves LightsAndSirens itself, not just the let block, so the siren
            // section and the final spacer are not drawn either.
            return // Legacy devices without the motionSensitivityModes capability stop here
        }
        // For type 84 the duration is read from the channel whose cid matches this device's id; if
        // no channel matches, the value is null and the duration row stays hidden.
        val state1 = remember { mutableStateOf(
            if (mem?.type == 84) {
                mem.channels?.firstOrNull { it.cid == device.id }?.lightOnMotionDuration
            } else {
                mem?.lightOnMotionDuration
            }
        ) }
        val steps = model.getLightOnSteps(mem)
        // The duration row shows only while the switch is on, a duration is known and at least one
        // step exists.
        ExpandAnimatedVisibility(state.value && state1.value != null && steps.isNotEmpty()) {
            val expanded = remember { mutableStateOf(false) }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.padding(bottom = paddingMedium, top = paddingLarge).clickable { expanded.value = !expanded.value }, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    Text(stringResource(R.string.devices_media_title_light_on_motion_duration))
                    FillRow()
                    // Shows the duration in seconds, for example 30 becomes "30s".
                    Text("${state1.value}s")
                    Icon(painter = painterResource(R.drawable.ic_expand), contentDescription = null)
                }
                Body2(text = stringResource(R.string.modes_duration_hint))
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                LightDurationMenuItems(
                    lightDurationCapabilities = steps,
                    viewModel = model,
                    modeDevice = device,
                    lightOnMotionDuration = state1,
                    state = expanded
                )
            }
        }
    }
    // Siren On Motion
    detection.device?.siren?.let {
        ColumnSpacerMedium()
        val state = remember { mutableStateOf(it) }
        TextSwitch(title = stringResource(R.string.siren_on_motion),
            isChecked = state.value,
            onCheckedChange = {
                val value = !state.value
                detection.device.siren = value
                state.value = value
                model.notifyDatasetChanged()
            })
        if(mem?.type == 82 && !CapabilityRepository.supportsMotionSensitivityModes(mem)) {
            // As with the light section, this return ends the whole composable, so the final
            // spacer is skipped.
            return // Legacy devices without the motionSensitivityModes capability stop here
        }
        val state1 = remember { mutableStateOf(
            if (mem?.type == 84) {
                // Type 84 reads the siren duration from the channel matching this device's id;
                // null hides the row.
                mem.channels?.firstOrNull { it.cid == device.id }?.sirenOnMotionDuration
            } else {
                mem?.sirenOnMotionDuration
            }
        ) }
        val steps = model.getSirenOnSteps(mem)
        // The row needs the switch on, a known duration and a non-empty step list.
        ExpandAnimatedVisibility(state.value && state1.value != null && steps.isNotEmpty()) {
            val expanded = remember { mutableStateOf(false) }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.padding(bottom = paddingMedium, top = paddingLarge).clickable { expanded.value = !expanded.value }, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    Text(stringResource(R.string.devices_media_title_siren_on_motion_duration))
                    FillRow()
                    Text("${state1.value}s")
                    Icon(painter = painterResource(R.drawable.ic_expand), contentDescription = null)
                }
                Body2(text = stringResource(R.string.modes_duration_hint))
            }
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                SirenDurationMenuItems(
                    sireDurationCapabilities = steps,
                    viewModel = model,
                    modeDevice = device,
                    sirenOnMotionDuration = state1,
                    state = expanded
                )
            }
        }
    }
    ColumnSpacerLarge()
}
