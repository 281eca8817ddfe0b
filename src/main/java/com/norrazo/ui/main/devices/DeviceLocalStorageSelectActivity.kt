/*
 * Shows the devices passed in the launching intent as tappable cards and sends a tap to one of two
 * settings screens. onCreate reads the parcelable device list, then composes an app bar above
 * LocalStorageSelectDevices, which draws one padded card per device. On a tap, the device is
 * looked up again through OldMainRepository. That lookup's stream info, not the list entry,
 * decides which screen opens.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.CardImageText
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes

class DeviceLocalStorageSelectActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives null here, which is replaced by an empty list below, so the screen
        // then shows only the app bar.
        val devices = intent.getParcelableArrayListExtra<Device>("device_extra")

        setContent {
            NorraZoTheme {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    val title = stringResource(R.string.device_setting_title_storage)
                    // Back runs the activity's default back handling, which closes this screen
                    // unless a registered callback intercepts it.
                    AppBar(title, onBackClick = {
                        onBackPressed()
                    })

                    LocalStorageSelectDevices(
                        devices = devices ?: emptyList<Device>()
                    )

                }
            }
        }
    }

    /**
     * Loops in list order inside a plain Column, so every device is composed at once with no lazy
     * loading or scrolling; an empty list yields an empty Column.
     */
    @Composable
    fun LocalStorageSelectDevices(devices : List<Device>) {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            for (device in devices) {

                Box(
                modifier = Modifier.padding(
                    paddingMedium
                ), contentAlignment = Alignment.TopStart
                ) {
                    // Every card is passed selected = true, so all devices look alike whatever
                    // their state; only the picture, chosen by device type, and the name differ.
                    CardImageText(
                        imageId = DeviceTypes.getPhoto(device.type),
                        title = device.name,
                        selected = true,
                        onClick = {

                            val deviceInfo = OldMainRepository.getDevice(device)

                            // Devices without a reachable RTSP stream fall back to the old settings screen
                            if (deviceInfo?.tutkInfo?.rtspUrl == null || deviceInfo.tutkInfo?.rtspUrl == "offline") {
                                // Both branches hand over the same Device, but each under a key
                                // equal to its target activity's class name.
                                val intent = Intent(
                                    this@DeviceLocalStorageSelectActivity,
                                    com.norrazo.ui.main.devices.OldDeviceSettingsActivity::class.java
                                )
                                intent.putExtra("OldDeviceSettingsActivity", device)
                                startActivity(intent)
                                // Only this branch finishes the activity, so leaving the old
                                // settings screen skips this list, while leaving the storage
                                // screen below returns to it.
                                finish()
                            } else {
                                val intent = Intent(
                                    this@DeviceLocalStorageSelectActivity,
                                    DeviceSettingsStorageActivity::class.java
                                )
                                intent.putExtra(
                                    "DeviceSettingsStorageActivity",
                                    device
                                )
                                startActivity(intent)
                            }

                        }
                    )

                }

            }

         }


    }

}
