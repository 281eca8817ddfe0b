/*
 * Builds the devices tab as one lazy list: a card for each device from MainRepository, followed by
 * one row per GridOption entry, plus a separate centred prompt to pair a camera. A card click
 * checks the alarm view model at click time. It then either opens DeviceSettingsActivity with the
 * device under "device_extra" or shows the alarm-disabled message as a long toast. Grid rows pass
 * the context, the launcher, the alarm view model and the nav controller to the option, which
 * decides the rest. Each card's status line combines the cloud online flag with the live
 * connection state.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavController
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.tutk.ConnectionStateHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

/**
 * The devices tab: a card per device (name, status, battery) that opens its settings, then the
 * [GridOption] entries. Both are blocked with a toast while the alarm is active, as in
 * DevicesFragment.
 */
@Composable
fun DevicesView(
    destroyAppActivityLauncher: ActivityResultLauncher<Intent>,
    alarmViewModel: AlarmViewModel,
    navController: NavController,
) {
    val context = LocalContext.current
    // Until the LiveData emits, the list falls back to the repository's current device list, so
    // the tab is not empty on first composition.
    val devices = MainRepository.deviceListLiveData.observeAsState().value ?: MainRepository.getDeviceList()
    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = paddingMedium)) {
        items(devices) { device ->
            DeviceCard(device) {
                // The alarm is checked on each click, so a card that was composed while the alarm
                // was inactive still blocks once the alarm becomes active.
                if (alarmViewModel.isAlarmNotActive()) {
                    context.startActivity(Intent(context, DeviceSettingsActivity::class.java).putExtra("device_extra", device))
                } else {
                    Toast.makeText(context, alarmViewModel.getAlarmDisabledMessage(), Toast.LENGTH_LONG).show()
                }
            }
        }
        // Grid options follow the devices in their declaration order. Any alarm check for them
        // happens inside each option's onClick.
        items(GridOption.values().toList()) { option ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable {
                    option.onClick(context, destroyAppActivityLauncher, alarmViewModel, navController)
                }.padding(paddingMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative; the text beside it names the option.
                Icon(painterResource(option.drawableRes), contentDescription = null, modifier = Modifier.size(iconMedium))
                Text(stringResource(option.stringRes), modifier = Modifier.padding(start = paddingMedium))
            }
        }
    }
}

@Composable
private fun DeviceCard(device: Device, onClick: () -> Unit) {
    // When the repository has no connection LiveData for this device, the result is null and the
    // status falls back to the online flag.
    val connectionState = TUTKRepository.getDeviceConnectionState(device.deviceId)?.observeAsState()
    // The test tag "device_" plus the device id lets UI tests find each card.
    SwannCard(modifier = Modifier.fillMaxWidth().padding(vertical = paddingMedium).testTag("device_${device.deviceId}").clickable { onClick() }) {
        Column(modifier = Modifier.padding(paddingMedium)) {
            Title(text = device.name ?: "")
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Example: with online 0 the card shows offline whatever the connection says. With
                // online 1 and a known state it shows that state's name. With online 1 and no
                // state it shows online.
                Text(
                    stringResource(
                        // The cloud's offline flag first: the live tab tries the tunnel for every camera.
                        if (device.online != 1) R.string.common_offline
                        else if (connectionState?.value != null) ConnectionStateHelper.getConnectionStateName(connectionState.value)
                        else R.string.common_online
                    )
                )
                // Only the battery is shown on the card; the signal is always passed as null here.
                BatterySignalContent(device.batteryLevel, null)
            }
        }
    }
}

/** Shown on the devices tab when the account has no device paired: a prompt to pair one. */
@Composable
fun DevicesEmpty() {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(paddingLarge),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Title(text = stringResource(R.string.pair_a_camera), textAlign = TextAlign.Center)
        // Starts pairing with no extras.
        Button(onClick = { context.startActivity(Intent(context, PairActivity::class.java)) }) {
            Text(stringResource(R.string.common_pair))
        }
    }
}
