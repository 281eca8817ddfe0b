package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel

@Composable
fun Mode(viewModel: ModesEditViewModel,
         notifyMeViewModel: NotifyMeViewModel,
         mode: String,
         isProfmonSettings: Boolean,
         selectedDeviceId: String?,
         setSelectedChannel: (ModesDevice) -> Unit) {

    // Stays null until the LiveData emits, leaving the column empty.
    val devices: State<List<ModesDevice>?> = viewModel.modeDevices.observeAsState()

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Channels sharing a parent device are shown once, grouped under that parent
        val processed = mutableSetOf<String>()
        devices.value?.forEach { device: ModesDevice ->
            if (!(device.parentId == selectedDeviceId || device.id == selectedDeviceId || isProfmonSettings))
                return@forEach

            val parentId = device.parentId
            if (parentId != null) {
                // add returns false once the parent is recorded, so the first matching channel
                // draws the whole group and its siblings are skipped.
                if (!processed.add(parentId)) return@forEach

                val parentDevice = MainRepository.getDevice(parentId)
                // This filters the full list, so siblings are grouped in even when they failed the
                // selection check above.
                val childDevices = devices.value?.filter { it.parentId == parentId }
                ModeDeviceMulti(viewModel, notifyMeViewModel, parentDevice, childDevices, mode, isProfmonSettings, setSelectedChannel)
            } else {
                ModeDeviceSingle(viewModel, notifyMeViewModel, device, mode)
            }
        }
    }
}
