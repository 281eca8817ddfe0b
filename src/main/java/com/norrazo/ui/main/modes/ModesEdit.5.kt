package com.norrazo.ui.main.modes

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.RoundedImageTextExpand
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel
import com.norrazo.utilities.DeviceTypes

@Composable
fun ModeDeviceSingle(
    viewModel: ModesEditViewModel,
    notifyMeViewModel: NotifyMeViewModel,
    modeDevice1: ModesDevice,
    mode: String
) {
    // A null list renders nothing, but first throws NoSuchElementException when no device matches,
    // so modeDevice1's id must be present in a non-null list.
    val device = viewModel.modeDevicesList?.first { it.id == modeDevice1.id }
    device?.let {
        // The expanded content shows the device's mode controls from the looked-up entry, not
        // modeDevice1.
        RoundedImageTextExpand(
            icon = DeviceTypes.getPhoto(deviceType = it.deviceType, deviceModel = it.model),
            text = it.name,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
            content = {
                ColumnSpacerMedium()
                ModeDevice(viewModel, notifyMeViewModel, it, mode)
            }
        )
    }
}
