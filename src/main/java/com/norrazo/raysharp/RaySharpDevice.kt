/*
 * Bundles a device's ids, type and channel data; control states and abilities are observable
 * LiveData, channel state a plain nullable list.
 */
package com.norrazo.raysharp

import androidx.lifecycle.MutableLiveData
import com.norrazo.raysharp.models.RaySharpChannelState
import com.norrazo.raysharp.models.RaySharpControlState

data class RaySharpDevice(
    var id: Long,
    var deviceId: String?,
    var controlState: MutableLiveData<List<RaySharpControlState>>,
    var channelState: List<RaySharpChannelState>?,
    var channelAbilities: MutableLiveData<List<RaySharpAbilities>>,
    var deviceType: Int?,
)
