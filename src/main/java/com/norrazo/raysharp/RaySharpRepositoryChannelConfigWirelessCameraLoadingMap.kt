/*
 * Each invoke() builds a fresh empty map, so entries never persist between calls.
 */
package com.norrazo.raysharp

import androidx.lifecycle.MutableLiveData

private object RaySharpRepositoryChannelConfigWirelessCameraLoadingMap :
    Function0<MutableMap<String, MutableLiveData<Boolean>>> by {
        mutableMapOf()
    }
