/*
 * Handles the reply to a Retrofit call that saves or deletes a pan-tilt preset. It shows a short
 * toast and, on success, reloads the device's presets through the view model. isDelete only
 * chooses which success text is shown.
 */
package com.norrazo.ui.main.live

import android.content.Context
import android.widget.Toast
import com.norrazo.R
import com.norrazo.network.models.devices.preset.PresetSettings
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetPanTiltPresetCallback(
    private val context: Context,
    private val isDelete: Boolean,
    private val viewModel: LiveViewModel,
    private val deviceId: String
) : Callback<PresetSettings> {
    override fun onResponse(
        call: Call<PresetSettings>,
        response: Response<PresetSettings>
    ) {
        Toast.makeText(
            context,
            if (response.body()?.status == true) {
                if (isDelete) {
                    R.string.common_deleted_successfully
                } else {
                    R.string.msg_add_preset_success
                }
            } else {
                R.string.msg_add_preset_failed
            },
            Toast.LENGTH_SHORT
        ).show()
        // Presets are reloaded only after a confirmed success.
        if (response.body()?.status == true) {
            viewModel.getPanTiltPreset(deviceId, true)
        }
    }

    /**
     * Network or conversion failures get the same failure toast and no reload.
     */
    override fun onFailure(call: Call<PresetSettings>, t: Throwable) {
        Toast.makeText(
            context,
            R.string.msg_add_preset_failed,
            Toast.LENGTH_SHORT
        ).show()
    }
}
