package com.norrazo.ui.main.modes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.ImageText
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel
import com.norrazo.utilities.DeviceTypes
import kotlinx.coroutines.delay

/**
 * Mode settings of a device with several channels. For profmon settings every channel's
 * mode device is listed; otherwise a dropdown picks one channel and only its settings are shown.
 */
@Composable
fun ModeDeviceMulti(
    viewModel: ModesEditViewModel,
    notifyMeViewModel: NotifyMeViewModel,
    parentDevice: Device?,
    modeDevices: List<ModesDevice>?,
    mode: String,
    isProfmonSettings: Boolean,
    setSelectedChannel: (ModesDevice) -> Unit
) {
    if (isProfmonSettings) {
        parentDevice?.let { device ->
            ImageText(
                DeviceTypes.getPhoto(device.type),
                null,
                device.name,
                false,
                Modifier.padding(horizontal = paddingLarge, vertical = paddingMedium)
            )
        }
        modeDevices?.forEach {
            val name = it.name
            // A mode device without a name still gets its settings listed, just without a title.
            if (name != null) {
                Title(name, modifier = Modifier.padding(horizontal = paddingLarge))
                ColumnSpacerMedium()
            }

            ModeDevice(viewModel, notifyMeViewModel, it, mode)
        }
    } else {
        // Without a parent device there are no channels to pick from, so this branch draws nothing
        // at all.
        if (parentDevice == null) return
        val selectedModeDevice by viewModel.selectedModeDevice.observeAsState()

        val expandSelectModeDeviceDropdown = remember { mutableStateOf(false) }
        var triggerAnimation by remember { mutableStateOf(false) }
        // Start with the mode device that belongs to the first channel
        LaunchedEffect(Unit) {
            // Runs once when this branch enters composition, so later changes to modeDevices or
            // the channels do not reselect. If there are no channels or no mode device has the
            // first channel's cid, null is set and nothing is shown under the card.
            viewModel.setSelectedModeDevice(modeDevices?.firstOrNull { it.id == parentDevice.channels?.firstOrNull()?.cid })
        }

        Box(contentAlignment = Alignment.TopStart) {
            SwannCard(modifier = Modifier
                .padding(horizontal = paddingMedium)
                .clickable {
                    // Tapping anywhere on the card opens the channel menu.
                    expandSelectModeDeviceDropdown.value = true
                }) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(paddingLarge),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Title(stringResource(R.string.common_camera))
                    FillRow()

                    // Stays blank until a mode device has been selected.
                    Text(selectedModeDevice?.name ?: "")
                    Icon(
                        painter = painterResource(id = R.drawable.ic_expand_all),
                        contentDescription = null

                    )
                }
            }
            var modifier = Modifier.align(Alignment.CenterEnd)
            DropdownMenu(
                expanded = expandSelectModeDeviceDropdown.value,
                onDismissRequest = { expandSelectModeDeviceDropdown.value = false },
                modifier = modifier
            ) {
                parentDevice.channels?.forEach { channel ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                modifier = Modifier,
                                text = channel.channelName?.takeIf { channelName -> channelName.isNotEmpty() }
                                    ?: "Device"
                            )
                        },
                        onClick = {
                            triggerAnimation = true
                            expandSelectModeDeviceDropdown.value = false
                            modeDevices?.firstOrNull { it.id == channel.cid }
                                ?.let { setSelectedChannel.invoke(it) }
                        }
                    )
                }
            }
            // Hide the settings briefly so switching channels fades between them
            LaunchedEffect(triggerAnimation) {
                // Setting triggerAnimation to true restarts this effect. After 500 ms it flips
                // back to false, so the settings stay hidden for about half a second and then fade
                // back in.
                if (triggerAnimation) {
                    delay(500)
                    triggerAnimation = false
                }
            }
        }
        ColumnSpacerLarge()
        // While triggerAnimation is true the settings are hidden, so a newly picked channel
        // appears with a fade instead of replacing the old one in place.
        FadeAnimatedVisibility(visible = !triggerAnimation) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                selectedModeDevice?.let { device ->
                    device.name?.let {
                        Title(it, modifier = Modifier.padding(horizontal = paddingLarge))
                        ColumnSpacerMedium()
                    }

                    ModeDevice(viewModel, notifyMeViewModel, device, mode)
                }
            }
        }
    }
}
