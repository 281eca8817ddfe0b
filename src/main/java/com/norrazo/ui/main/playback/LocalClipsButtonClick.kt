/*
 * Handles a tap on the local clips button. When showEvoWarning is set, it only asks the view model
 * to show the evo warning for the device. Otherwise it hides the device list and opens
 * DeviceSettingsActivity with the device and a flag asking to go to storage.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.compose.runtime.MutableState

import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.devices.DeviceSettingsActivity

import timber.log.Timber

/**
 * @param showEvoWarning True if we want this to trigger the evo warning dialog
 */
internal class LocalClipsButtonClick(
    private val showEvoWarning: Boolean,
    private val viewModel: PlaybackViewModel,
    private val device: Device,
    private val context: Context,
    private val showDeviceList: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (showEvoWarning) {
            Timber.d("We want to show the dialog...!")
            viewModel.onClickEvoWarning(device)
        } else {
            showDeviceList.value = false
            val intent = Intent(context, DeviceSettingsActivity::class.java)
            // The cast selects the Parcelable overload of putExtra and throws ClassCastException
            // if the device is not Parcelable.
            intent.putExtra("device_extra", device as Parcelable)
            intent.putExtra("go_to_storage_if_possible", true)
            context.startActivity(intent)
        }
    }
}
