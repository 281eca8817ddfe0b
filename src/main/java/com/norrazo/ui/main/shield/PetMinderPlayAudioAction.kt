package com.norrazo.ui.main.shield

import android.content.Context
import android.widget.Toast

import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper

/**
 * This is a handler for when the play audio function is called
 *
 * @property context
 * @property activity
 * @property selectedDevice
 */
internal class PetMinderPlayAudioAction(
    private val context: Context,
    private val activity: PetMinderAudioActivity,
    private val selectedDevice: Device
) : () -> Unit {
    override fun invoke() {
        // The toast appears before either network call, so it shows even if no audio is later
        // found or played.
        Toast.makeText(context, activity.getString(R.string.pet_minder_audio_play), Toast.LENGTH_SHORT).show()

        // Playback takes two calls: this one fetches the stored path, and the callback then asks
        // the device to play it.
        TUTKRetrofitServiceHelper.getPetMinderAudioPath(
            deviceId = selectedDevice.deviceId,
        ).enqueue(PetMinderAudioPlayCallback(selectedDevice))
    }
}
