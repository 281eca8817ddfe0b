/*
 * Each invoke() creates a new empty map of camera LiveData, so nothing is shared between callers.
 */
package com.norrazo.raysharp

import androidx.lifecycle.MutableLiveData
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera

private object RaySharpRepositoryChannelConfigWirelessCameraMap :
    Function0<MutableMap<String, MutableLiveData<RSChannelConfigWirelessCamera>>> by {
        mutableMapOf()
    }
