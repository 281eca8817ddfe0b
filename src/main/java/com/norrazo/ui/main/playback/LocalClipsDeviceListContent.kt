/*
 * Renders a scrollable list of local-storage devices under a titled header. Each device gets a
 * tappable row with its photo, its name and, if flagged, a red warning icon. For each device, the
 * code looks up its id in the evoStorageState map, and an entry whose value is false marks the row
 * as failed. Tapping a row passes that flag, the device, the view model, the context and
 * showDeviceList to LocalClipsButtonClick. Reading evoStorageState.value during composition ties
 * the rows to that state, so a change to the map recomposes them.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.DeviceTypes

class LocalClipsDeviceListContent(private val localStorageDevices: List<Device>, private val evoStorageState: State<Map<String, Boolean>>, private val viewModel: PlaybackViewModel, private val context: Context, private val showDeviceList: MutableState<Boolean>)  :  @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .padding(paddingMedium)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ColumnSpacerMedium()
            Title(stringResource(R.string.device_setting_title_local_clips))
            ColumnSpacerMedium()
            Divider()
            ColumnSpacerMedium()

            // Dividers go only between devices: index 0 skips them because the header already ends
            // with one. An empty list shows just the header.
            localStorageDevices.forEachIndexed { index, localStorageDevice ->
                if (index != 0) {
                    ColumnSpacerMedium()
                    Divider()
                    ColumnSpacerMedium()
                }

                // A device is flagged when its storage state entry is false
                val evoFailure = evoStorageState.value.any {
                    // A device with no entry in the map, or with a true entry, is not flagged. For
                    // example, the map {"a" to false} flags only the device whose deviceId is "a".
                    it.key == localStorageDevice.deviceId && !it.value
                }

                // Because clickable comes before padding, the padded area is part of the tap
                // target too.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(onClick = LocalClipsButtonClick(evoFailure, viewModel, localStorageDevice, context, showDeviceList))
                        .padding(paddingMedium),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        modifier = Modifier.Companion.size(iconMedium),
                        painter = painterResource(DeviceTypes.getPhoto(localStorageDevice.type, localStorageDevice.model)),
                        contentDescription = stringResource(R.string.device_setting_title_local_clips)
                    )
                    RowSpacerMedium()
                    // A null name shows as blank text.
                    Text(localStorageDevice.name ?: "")
                    // The weighted spacer takes up the leftover width, which pushes the warning
                    // icon to the row's end.
                    Spacer(Modifier.weight(1f))
                    if(evoFailure) {
                        RedWarningIcon()
                    }
                }
            }
        }
    }
}
