/*
 * Receives the asynchronous Retrofit reply for cloud capabilities: a network or conversion failure
 * is only logged, while a body carrying a version is passed, with that version, to
 * CapabilityRepository.setupCloudCapabilities.
 */
package com.norrazo.capability

import com.norrazo.network.models.configmanager.CloudCapabilitiesResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class CloudCapabilitiesCallback : Callback<CloudCapabilitiesResponse> {
    override fun onFailure(call: Call<CloudCapabilitiesResponse>, t: Throwable) {
        Timber.e(t)
    }

    override fun onResponse(
        call: Call<CloudCapabilitiesResponse>,
        response: Response<CloudCapabilitiesResponse>
    ) {
        response.body()?.let { body ->
            val version = body.version ?: return
            CapabilityRepository.setupCloudCapabilities(body, version)
        }
    }
}
