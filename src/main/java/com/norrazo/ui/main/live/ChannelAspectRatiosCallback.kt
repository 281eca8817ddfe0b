/*
 * Handles a channel-info reply for one device. For each listed channel, it looks up an aspect
 * ratio from the channel's model through CapabilityRepository. It stores that ratio in a shared
 * LiveRepository map keyed by device ID and channel number, then posts a copied snapshot of the
 * whole map. Unsuccessful HTTP replies are dropped silently, and transport failures are only
 * logged.
 */
package com.norrazo.ui.main.live

import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.tutk.ChannelInfoResponse
import androidx.lifecycle.MutableLiveData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ChannelAspectRatiosCallback(private val deviceId: String) : Callback<ChannelInfoResponse> {
    override fun onResponse(call: Call<ChannelInfoResponse>, response: Response<ChannelInfoResponse>) {
        if (response.isSuccessful) {
            val body = response.body()
            Timber.d("The response was $body")

            // A null body or channel list skips the loop, but the map is still posted.
            body?.channels?.onEach { channel ->
                // Keys use one-based channel numbers
                val key = deviceId to channel.channel?.plus(1)
                val aspectRatio =
                    CapabilityRepository.channelAspectRatio(channel.channelInfo?.model)
                // A channel whose model yields no ratio is skipped, and any earlier entry under
                // its key stays. A null channel number gives a key with a null second part.
                LiveRepository.xmChannelDimensionsMap[key] = aspectRatio ?: return@onEach
            }
            Timber.d("Aspect Ratios: ${LiveRepository.xmChannelDimensionsMap}")
            (LiveRepository.xmChannelAspectRatios as MutableLiveData).postValue(LiveRepository.xmChannelDimensionsMap.toMap())
        }
    }

    override fun onFailure(call: Call<ChannelInfoResponse>, t: Throwable) {
        Timber.e(t)
    }
}
