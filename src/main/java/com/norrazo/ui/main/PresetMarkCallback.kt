/*
 * Reports the result of the preset-add request with a snackbar and, on success, reloads the preset
 * list.
 */
package com.norrazo.ui.main

import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.network.models.devices.preset.PresetSettings

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PresetMarkCallback(private val expandedLiveView: ExpandedLiveView) : Callback<PresetSettings> {

    override fun onFailure(call: Call<PresetSettings>, t: Throwable) {
        Snackbar.make(expandedLiveView.getContainer(), R.string.msg_add_preset_failed, Snackbar.LENGTH_SHORT).show()
    }

    override fun onResponse(call: Call<PresetSettings>, response: Response<PresetSettings>) {
        // A non-successful response shows no message and does not reload the presets. Only
        // failures delivered to onFailure show the failure message.
        if (response.isSuccessful) {
            Snackbar.make(expandedLiveView.getContainer(), R.string.msg_add_preset_success, Snackbar.LENGTH_SHORT).show()
            expandedLiveView.updatePresets()
        }
    }

}
