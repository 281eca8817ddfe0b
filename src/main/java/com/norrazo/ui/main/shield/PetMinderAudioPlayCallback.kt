package com.norrazo.ui.main.shield

import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.shield.PetMinderAudioResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This is the callback for the IOT call to get the pet minder audio path, that then has a further call to play the audio from a button
 * This actually plays the audio on the device
 */
class PetMinderAudioPlayCallback(
    private val selectedDevice: Device
) : Callback<PetMinderAudioResponse> {
    override fun onResponse(call: Call<PetMinderAudioResponse>, response: Response<PetMinderAudioResponse>) {
        // The play request is only sent when the first call returns a non-null audio file path; an
        // empty body or error response does nothing.
        response.body()?.audioFile?.let { audioFile ->
            TUTKRetrofitServiceHelper.playPetMinderAudio(
                deviceId = selectedDevice.deviceId,
                audioFile = audioFile
            ).enqueue(EmptyTutkGeneralCallback())
        }
    }

    /**
     * A failed path lookup is silent, so the toast shown on tap is the only feedback.
     */
    override fun onFailure(call: Call<PetMinderAudioResponse>, t: Throwable) {
        // nothing
    }
}
