package com.norrazo.ui.main.modes

import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Callback invoked when setting the light-on-motion duration for a specific mode device; updates
 * the cached device model on a successful response.
 */
internal class ModesEditSetLightOnDurationCallback(
    private val parentId: String?,
    private val deviceId: String,
    private val duration: Int?
) : Callback<CloudGeneralResponse> {

    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
        // A missing body, a null status or false leaves the cache unchanged; a null duration
        // clears the cached value.
        if (response.body()?.status == true) {
            // Looks up the parent when one is given, because a channel is stored inside its parent
            // device.
            val device = MainRepository.getDevice(parentId ?: deviceId)

            // Device types 82 and 84 keep the setting per channel
            if (device?.type == DeviceTypes.LS_DVR || device?.type == DeviceTypes.LONGSE_DVR) {
                // If no channel matches deviceId, nothing is updated and no error is raised.
                device.channels?.firstOrNull {
                    it.cid == deviceId

                }?.run {
                    this.lightOnMotionDuration = duration
                }
            } else {
                device?.run {
                    this.lightOnMotionDuration = duration
                }
            }
        }
    }

    override fun onFailure(
        call: Call<CloudGeneralResponse>,
        t: Throwable
    ) {
        // The cache is left unchanged on failure and nothing is shown to the user.
        Timber.e(t)
    }
}
