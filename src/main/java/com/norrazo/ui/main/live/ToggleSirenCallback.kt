/*
 * Builds a Retrofit callback for a siren toggle that only logs. A response logs the old state
 * active, the new state !active and the body. A failure logs the throwable.
 */
package com.norrazo.ui.main.live

import com.norrazo.network.models.CloudGeneralResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal fun toggleSirenCallback(active: Boolean) = object : Callback<CloudGeneralResponse> {
    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
        Timber.i("Toggle Siren from $active to ${!active} ${response.body()}")
    }

    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.e("Toggle Siren failed $t")
    }
}
