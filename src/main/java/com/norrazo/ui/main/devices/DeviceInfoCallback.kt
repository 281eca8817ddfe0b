/*
 * Retrofit callback for the device info request. On any response it clears the view model's
 * fetching flag and publishes the body to deviceInfo. It then copies the motion-related settings
 * found in the body into DeviceSettingsChannelRepository under the device id.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.DeviceInfoDetails
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class DeviceInfoCallback(
    private val deviceId: String,
    private val viewModel: DeviceSettingsChannelViewModel
) : Callback<DeviceInfoDetails?> {
    override fun onResponse(
        call: Call<DeviceInfoDetails?>,
        response: Response<DeviceInfoDetails?>
    ) {
        Timber.i("DeviceInfo: $deviceId ${response.body()}")
        viewModel.isFetching = false
        // postValue can be called from a background thread; an unsuccessful response posts a null
        // body.
        viewModel.deviceInfo.postValue(response.body())
        // Each setting is written only when non-null, so a missing field makes no repository call
        // for that setting.
        response.body()?.device?.middlePirSensitivity?.let {
            DeviceSettingsChannelRepository.setMotionSensitivity(deviceId, it)
        }
        response.body()?.device?.lightOnMotion?.let {
            DeviceSettingsChannelRepository.setLightOnMotion(deviceId, it)
        }
        response.body()?.device?.sirenOnMotion?.let {
            DeviceSettingsChannelRepository.setSirenOnMotion(deviceId, it)
        }
        response.body()?.device?.enforcerOnMotion?.let {
            DeviceSettingsChannelRepository.setEnforcerOnMotion(deviceId, it)
        }
    }

    /**
     * On failure only the flag is reset; deviceInfo is not updated.
     */
    override fun onFailure(call: Call<DeviceInfoDetails?>, t: Throwable) {
        viewModel.isFetching = false
    }
}
